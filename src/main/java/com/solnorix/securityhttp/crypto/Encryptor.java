package com.solnorix.securityhttp.crypto;

import com.solnorix.encrypt.DESUtils;

/**
 * Encrypts with a text key. DEFAULT is DES/ECB/PKCS5Padding, the key and the text form decoded and
 * encoded as {@link DESUtils} does.
 */
public interface Encryptor {
    byte[] encrypt(byte[] content, String key) throws Exception;

    String encrypt(String content, String key) throws Exception;

    Encryptor DEFAULT = new Encryptor() {
        @Override
        public byte[] encrypt(byte[] content, String key) throws Exception {
            return DESUtils.encryptBytes(content, key);
        }

        @Override
        public String encrypt(String content, String key) throws Exception {
            return DESUtils.encryptString(content, key);
        }
    };
}
