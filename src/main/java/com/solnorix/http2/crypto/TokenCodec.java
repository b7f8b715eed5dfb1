/*
 * Encrypts twice with one Encryptor: first the content under the session token, then the result
 * together with the session id under the public key. Decryption reverses the order with the
 * Decryptor and rejects replies whose session id differs from this instance's. The byte form
 * frames the id as a leading 8-byte long, while the text form appends it after a "|" separator.
 */
package com.solnorix.http2.crypto;

import com.solnorix.http2.exception.DecryptException;
import com.solnorix.http2.exception.EncryptException;
import com.solnorix.securityhttp.crypto.Decryptor;
import com.solnorix.securityhttp.crypto.Encryptor;
import com.solnorix.utils.EncodingUtils;
import com.solnorix.utils.text.check.Preconditions;

import io.reactivex.annotations.NonNull;

import java.nio.ByteBuffer;

public class TokenCodec implements Codec {
    private final long sessionId;
    private final String token;

    protected final Encryptor encryptor;
    protected final Decryptor decryptor;
    protected final String publicKey;

    public TokenCodec(@NonNull Encryptor encryptor,
                      @NonNull Decryptor decryptor,
                      long sessionId,
                      @NonNull String token,
                      @NonNull String publicKey) {
        this.sessionId = sessionId;
        this.token = Preconditions.checkNotNull(token, "Token can't be null");
        this.encryptor = Preconditions.checkNotNull(encryptor, "Encrytor can't be null");
        this.decryptor = Preconditions.checkNotNull(decryptor, "Decryptor can't be null");
        this.publicKey = Preconditions.checkNotNull(publicKey, "PublicKey can't be null");
    }

    /**
     * 加密内容格式：8Bytes sessionId + request
     * <p>
     * 解密后，最先接收到8Bytes sessionId
     * </p>
     *
     * @param content 待加密的内容
     */
    @Override
    public byte[] encrypt(String content) throws EncryptException {
        try {
            byte[] bytes = EncodingUtils.getBytes(content, "UTF-8");
            byte[] bodyBytes = encryptor.encrypt(bytes, token);
            //生成8bytes sessionId + bodyBytes 的byte数组
            ByteBuffer buff = ByteBuffer.allocate(bodyBytes.length + 8);
            // The big-endian session id goes first; for example, 32 token-encrypted bytes become a
            // 40-byte buffer before the public-key pass.
            buff.putLong(sessionId).put(bodyBytes);
            return encryptor.encrypt(buff.array(), publicKey);
        } catch (Exception e) {
            throw new EncryptException(e);
        }
    }

    @Override
    public String encryptToString(String content) throws EncryptException {
        try {
            // With sessionId 42, for example, the inner string is the token ciphertext followed by
            // "|42", and that string is then encrypted under the public key.
            String body = encryptor.encrypt(content, token).concat("|").concat(String.valueOf(sessionId));
            return encryptor.encrypt(body, publicKey);
        } catch (Exception e) {
            throw new EncryptException(e);
        }
    }

    @Override
    public String decrypt(byte[] content) throws DecryptException {
        try {
            // The public-key layer comes off first, exposing the 8-byte id and the token-encrypted
            // body.
            byte[] bodyBytes = decryptor.decrypt(content, publicKey);
            ByteBuffer b = ByteBuffer.wrap(bodyBytes);

            byte[] rspByteArray = new byte[8];
            // Fewer than 8 decrypted bytes throw BufferUnderflowException here, which is reported
            // as DecryptException.
            b.get(rspByteArray, 0, rspByteArray.length);
            long rsp = ByteBuffer.wrap(rspByteArray).getLong();
            if (rsp != this.sessionId) {
                throw new Exception("Not matched session ID !");
            }

            // The position is 8, so a 40-byte body leaves 32 bytes for the token decryption.
            byte[] data = new byte[bodyBytes.length - b.position()];
            b.get(data, 0, data.length);
            return EncodingUtils.newString(decryptor.decrypt(data, token), "UTF-8");
        } catch (Exception e) {
            throw new DecryptException(e);
        }
    }

    @Override
    public String decryptString(String content) throws DecryptException {
        try {
            String rspContent = decryptor.decrypt(content, publicKey);
            // split takes a regex, so the pipe is escaped; part 0 is the token ciphertext and part
            // 1 the session id. A reply with no pipe makes rspContents[1] throw
            // ArrayIndexOutOfBoundsException, which the outer catch wraps as DecryptException.
            String[] rspContents = rspContent.split("\\|");
            long sessionId = -1;
            try {
                // A non-numeric id leaves -1, which then fails the comparison unless this
                // instance's session id is -1.
                sessionId = Long.valueOf(rspContents[1]);
            } catch (NumberFormatException e) {
                // do nothing
            }
            if (sessionId != this.sessionId) {
                throw new Exception("Not matched session ID !");
            }
            String jsonString = rspContents[0];
            return decryptor.decrypt(jsonString, token);
        } catch (Exception e) {
            throw new DecryptException(e);
        }
    }
}
