/*
 * Common contract for byte and text encryption of a String; BangcleCodec and TokenCodec implement
 * it, wrapping failures in EncryptException or DecryptException.
 */
package com.solnorix.http2.crypto;

import com.solnorix.http2.exception.DecryptException;
import com.solnorix.http2.exception.EncryptException;

public interface Codec {
    byte[] encrypt(String content) throws EncryptException;

    String encryptToString(String content) throws EncryptException;

    String decrypt(byte[] content) throws DecryptException;

    String decryptString(String content) throws DecryptException;
}
