/*
 * Declares decryption of raw bytes and of text with a text key. DEFAULT passes both straight to
 * DESUtils, so key decoding and the text form are whatever DESUtils does.
 */
package com.solnorix.securityhttp.crypto;

import com.solnorix.encrypt.DESUtils;

/**
 * Reverses {@link Encryptor}. DEFAULT is DES/ECB/PKCS5Padding as {@link DESUtils} does it.
 */
public interface Decryptor {
    byte[] decrypt(byte[] content, String key) throws Exception;

    /**
     * Takes the text form produced by Encryptor's text encrypt, not raw cipher bytes.
     */
    String decrypt(String content, String key) throws Exception;

    Decryptor DEFAULT = new Decryptor() {
        @Override
        public byte[] decrypt(byte[] content, String key) throws Exception {
            return DESUtils.decryptBytes(content, key);
        }

        @Override
        public String decrypt(String content, String key) throws Exception {
            return DESUtils.decryptString(content, key);
        }
    };
}
