/*
 * Computes MD5 digests of a file's bytes or of a string's UTF-8 bytes and renders them as 32
 * lower-case hex characters. Both paths get a fresh MessageDigest from newDigest and share toHex
 * for the rendering.
 */
package com.solnorix.utils.encrypt;

import com.solnorix.utils.io.IoCloser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具, results in lower-case hex.
 */
public final class Md5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Util() {
    }

    /**
     * @return MD5 of the file content, null if the file cannot be read
     */
    public static String getFileMd5(String filePath) {
        InputStream input = null;
        try {
            // A missing or unreadable path throws IOException here, which the catch turns into
            // null; the finally block still runs with input null, and closeQuietly skips it.
            input = new FileInputStream(filePath);
            MessageDigest digest = newDigest();
            byte[] buffer = new byte[8 * 1024];
            int n;
            while ((n = input.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            return null;
        } finally {
            IoCloser.closeQuietly(input);
        }
    }

    /**
     * MD5 of the UTF-8 bytes of the text; null gives null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        return toHex(newDigest().digest(text.getBytes(Charset.forName("UTF-8"))));
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each byte gives two chars, high nibble first; masking with 0x0f drops the sign bits
            // that shifting a negative byte keeps, so byte -1 gives 'f','f'.
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
