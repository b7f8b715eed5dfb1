package com.solnorix.utils;

import java.io.UnsupportedEncodingException;

/**
 * String/bytes conversion in a named charset; an unknown charset is a programming error and
 * is thrown unchecked.
 */
public final class EncodingUtils {

    private EncodingUtils() {
    }

    public static byte[] getBytes(String text, String charsetName) {
        if (text == null) {
            return null;
        }
        try {
            return text.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(charsetName + ": " + e);
        }
    }

    public static String newString(byte[] bytes, String charsetName) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(charsetName + ": " + e);
        }
    }
}
