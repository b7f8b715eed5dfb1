// Stand-in for the Bangcle white-box crypto library (com.bangcle.CryptoTool): plain AES through
// javax.crypto. Format: AES/CBC/PKCS5Padding, AES key = first 16 bytes of SHA-256 of the key
// string (UTF-8); without a given iv, a random 16-byte iv is made and put before the cipher text.
package com.bangcle;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoTool {

    private static final int IV_LENGTH = 16;

    /** Returns the cipher text, or null when it can't encrypt. */
    public static byte[] aesEncryptByteArr(byte[] content, String key, byte[] iv) {
        if (content == null || key == null) {
            return null;
        }
        try {
            boolean prependIv = iv == null;
            if (prependIv) {
                iv = new byte[IV_LENGTH];
                new SecureRandom().nextBytes(iv);
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(content);
            if (!prependIv) {
                return encrypted;
            }
            byte[] out = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /** Returns the plain text, or null when it can't decrypt. */
    public static byte[] aesDecryptByteArr(byte[] content, String key, byte[] iv) {
        if (content == null || key == null) {
            return null;
        }
        try {
            int offset = 0;
            if (iv == null) {
                if (content.length < IV_LENGTH) {
                    return null;
                }
                iv = Arrays.copyOf(content, IV_LENGTH);
                offset = IV_LENGTH;
            }
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            return cipher.doFinal(content, offset, content.length - offset);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(Charset.forName("UTF-8")));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }
}
