/*
 * Wraps single-key DES in ECB mode with PKCS5 padding. Keys, and string ciphertexts, are passed in
 * Codec's text encoding. A native getKey supplies the key used for locally stored configurations.
 * The static block must load the native library before getKey can run. The string methods add
 * UTF-8 conversion and Codec encoding of the ciphertext around the same cipher steps that the byte
 * methods apply directly.
 */
package com.solnorix.encrypt;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;
import com.solnorix.crash.CrashReporter;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DESUtils {

    static {
        final String soName = "wlqq_security";
        try {
            // If the system loader throws, ReLinker retries the load with debug logging and the
            // original throwable is still reported. An exception thrown by ReLinker itself escapes
            // class initialization.
            System.loadLibrary(soName);
        } catch (Throwable t) {
            // fall back to ReLinker when the system loader fails
            ReLinker.log(new ReLinker.Logger() {
                @Override
                public void log(String message) {
                    LogUtil.logDebug("so_loader", message);
                }
            }).loadLibrary(AppContext.getContext(), soName);
            CrashReporter.report(t);
        }
    }

    /**
     * Key provided by the native library
     */
    public static native String getKey(Context context);

    private static String lastKey = "";

    /**
     * 加密
     *
     * @param strEncrypt 待加密的字符串
     * @return 加密后的字符串
     */
    public static String encryptString(String strEncrypt, String strKey)
        throws Exception {
        byte[] byteKey = Codec.decode(strKey);
        SecretKeySpec key = new SecretKeySpec(byteKey, "DES");
        byte[] byteEncryptData = strEncrypt.getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS5 padding rounds the output up to the next multiple of 8 bytes: 5 input bytes give
        // 8, and 8 input bytes give 16.
        byte[] cc = cipher.doFinal(byteEncryptData);
        return Codec.encode(cc);
    }

    /**
     * 解密
     *
     * @param strDecrypt 待解密的字符串
     * @return 解密后的字符串
     */
    public static String decryptString(String strDecrypt, String strKey)
        throws Exception {
        byte[] byteKey = Codec.decode(strKey);
        SecretKeySpec key = new SecretKeySpec(byteKey, "DES");
        byte[] byteDecrypt = Codec.decode(strDecrypt);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // doFinal throws when the input length is not a multiple of 8 bytes or the padding does
        // not check out, for example under a wrong key. Callers see this as the declared
        // Exception.
        byte[] cc = cipher.doFinal(byteDecrypt);
        return new String(cc, "UTF-8");
    }

    /**
     * Takes and returns raw bytes with no Codec step, so the caller chooses how the ciphertext is
     * carried.
     */
    public static byte[] encryptBytes(byte[] strEncrypt, String strKey) throws Exception {
        byte[] byteKey = Codec.decode(strKey);
        SecretKeySpec key = new SecretKeySpec(byteKey, "DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] cc = cipher.doFinal(strEncrypt);
        return cc;
    }

    public static byte[] decryptBytes(byte[] strEncrypt, String strKey) throws Exception {
        byte[] byteKey = Codec.decode(strKey);
        SecretKeySpec key = new SecretKeySpec(byteKey, "DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] cc = cipher.doFinal(strEncrypt);
        return cc;
    }
}
