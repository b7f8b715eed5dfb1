package com.solnorix.securityhttp.crypto;

/**
 * Supplies the encryptor and decryptor of the secure HTTP layer.
 */
public interface CryptoClient {
    Encryptor getEncryptor();

    Decryptor getDecryptor();
}
