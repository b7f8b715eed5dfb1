package com.solnorix.securityhttp.client;

import com.solnorix.securityhttp.crypto.CryptoClient;
import com.solnorix.securityhttp.crypto.Decryptor;
import com.solnorix.securityhttp.crypto.Encryptor;

/**
 * Crypto client of the secure HTTP layer; subclasses may supply other ciphers.
 */
public abstract class SecurityHttpClient implements CryptoClient {

    @Override
    public Encryptor getEncryptor() {
        return Encryptor.DEFAULT;
    }

    @Override
    public Decryptor getDecryptor() {
        return Decryptor.DEFAULT;
    }
}
