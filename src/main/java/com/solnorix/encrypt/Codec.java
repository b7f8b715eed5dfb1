package com.solnorix.encrypt;

import android.util.Base64;

/**
 * Text form of keys and cipher text used by {@link DESUtils}: standard Base64 without line
 * breaks.
 */
final class Codec {

    private Codec() {
    }

    static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
