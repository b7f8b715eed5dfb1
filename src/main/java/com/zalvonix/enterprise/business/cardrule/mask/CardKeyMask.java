/*
 * Builds a six-byte card mask. It copies the preset key chosen by the environment and folds bytes
 * of the input into it with XOR. An empty input gives an empty mask.
 */
package com.zalvonix.enterprise.business.cardrule.mask;

import com.solnorix.utils.AppEnvironment;

/**
 * 用户卡掩码类
 */
public class CardKeyMask {

    public static final boolean isTest = (AppEnvironment.getEnvironment() == AppEnvironment.Environment.TEST);
    private static byte[] testKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00};//测试用户卡掩码
    private static byte[] releaseKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00};//发布用户卡掩码

    /**
     * 获取用户卡掩码
     * @param aBytes 参与异或的字节组，为空时返回空掩码
     * @return 用户卡掩码
     */
    public static byte[] deriveMask(byte[] aBytes) {
        byte[] mask;
        if (aBytes.length == 0) {
            mask = new byte[]{};
        }
        else {
            mask = new byte[6];
            if (isTest) {
                System.arraycopy(testKey, 0, mask, 0, testKey.length);
            }
            else {
                System.arraycopy(releaseKey, 0, mask, 0, releaseKey.length);
            }
            xorMask(aBytes, mask);
        }
        return mask;
    }

    /**
     * @param aBytes 参与异或的字节组
     * @param mask   预设用户卡掩码
     */
    private static void xorMask(byte[] aBytes, byte[] mask) {
        // Skips the XOR step only when all six preset bytes are 0xFF. The input needs at least
        // four bytes: mask bytes 0, 1, 4 and 5 take input bytes 3, 2, 3 and 0, and mask bytes 2
        // and 3 keep their preset values.
        char i = 0;
        for ( ; i < 6; i++) {
            if ((mask[i] & 0xFF) != 255) {
                break;
            }
        }
        if (i != 6) {
            for (char j = 0; j < 2; j++) {
                mask[j] ^= aBytes[3 - j];
            }
            mask[4] ^= aBytes[3];
            mask[5] ^= aBytes[0];
        }
    }
}
