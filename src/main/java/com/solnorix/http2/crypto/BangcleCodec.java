/*
 * Two-layer codec. Requests are DES-encrypted with the session token, framed behind an 8-byte
 * signature and an 8-byte session id, then AES-encrypted by CryptoTool with bangcleToken's
 * encryptKey. Responses are decrypted with the decryptKey, the frame is stripped and checked, and
 * the remainder is DES-decrypted. The string variants wrap the byte forms with ByteTextCodec. AES
 * failures in either direction are recorded with SecondKeyRollbackStrategy before the exception is
 * wrapped.
 */
package com.solnorix.http2.crypto;

import com.bangcle.CryptoTool;
import com.solnorix.encrypt.DESUtils;
import com.solnorix.encrypt.KeyInfo;
import com.solnorix.encrypt.SecondKeyRollbackStrategy;
import com.solnorix.http2.exception.DecryptException;
import com.solnorix.http2.exception.EncryptException;
import com.solnorix.utils.EncodingUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.encrypt.thirdpart.ByteTextCodec;
import com.solnorix.utils.encrypt.thirdpart.DecoderException;
import com.solnorix.utils.text.check.Preconditions;

import io.reactivex.annotations.NonNull;

import java.nio.ByteBuffer;

public class BangcleCodec implements Codec {
    private final long sessionId;
    private final String token;
    private final KeyInfo bangcleToken;

    public BangcleCodec(long sessionId, @NonNull String token, @NonNull KeyInfo bangcleToken) {
        this.sessionId = sessionId;
        this.token = Preconditions.checkNotNull(token, "Token can't be null");
        this.bangcleToken = Preconditions.checkNotNull(bangcleToken, "Bangcle-token can't be null");
    }

    /**
     * 加密内容格式： 8byte signature + 8byte sessionId + request
     * <p>
     * 解密的时候前16bytes为签名和sessionId, 之后为解密后的响应body
     * </p>
     *
     * @param content 待加密的内容
     */
    @Override
    public byte[] encrypt(String content) throws EncryptException {
        try {
            byte[] desEncrypt = DESUtils.encryptBytes(EncodingUtils.getBytes(content, "UTF-8"), token);
            // ByteBuffer is big-endian by default, so both longs are written high byte first; for
            // example, 24 DES bytes give a 40-byte buffer.
            ByteBuffer buffer = ByteBuffer.allocate(8 + 8 + desEncrypt.length);
            buffer.putLong(bangcleToken.signature).putLong(sessionId).put(desEncrypt);
            byte[] aesEncrypt = CryptoTool.aesEncryptByteArr(buffer.array(), bangcleToken.encryptKey, null);
            if (aesEncrypt == null) {
                throw new Exception("bangcle-aes encrypt fail");
            }
            return aesEncrypt;
        } catch (Exception e) {
            // Any Exception here, including the null AES result turned into one above, is recorded
            // with code 1 before it is rethrown as EncryptException.
            SecondKeyRollbackStrategy.getInstance().recordAndRollback(1);
            throw new EncryptException(e);
        }
    }

    @Override
    public String encryptToString(String content) throws EncryptException {
        return ByteTextCodec.encodeToString(encrypt(content));
    }

    @Override
    public String decrypt(byte[] content) throws DecryptException {
        byte[] bytes;
        try {
            bytes = CryptoTool.aesDecryptByteArr(content, bangcleToken.decryptKey, null);
            if (bytes == null) {
                throw new Exception("bangcle-aes decrypt fail");
            }
        } catch (Exception e) {
            // Only the AES step records code 2; failures while parsing the frame below are wrapped
            // without recording.
            SecondKeyRollbackStrategy.getInstance().recordAndRollback(2);
            throw new DecryptException(e);
        }
        try {
            ByteBuffer b = ByteBuffer.wrap(bytes);
            byte[] signature = new byte[8];
            // A plaintext shorter than 16 bytes makes these reads throw BufferUnderflowException,
            // which surfaces as DecryptException.
            b.get(signature, 0, signature.length);
            ByteBuffer sigBuffer = ByteBuffer.wrap(signature);
            // The signature is read only for logging; the session id below is the value that is
            // compared.
            LogUtil.logDebug("WLBangcleCrypto", "bangcle key-->" + sigBuffer.getLong());
            byte[] sid = new byte[8];
            b.get(sid, 0, sid.length);
            long rsp = ByteBuffer.wrap(sid).getLong();
            if (rsp != this.sessionId) {
                throw new Exception("Not matched session ID !");
            }
            // b.position() is 16 here, so a 40-byte plaintext, for example, leaves 24 bytes for
            // DES decryption with the token.
            byte[] data = new byte[bytes.length - b.position()];
            b.get(data, 0, data.length);
            return EncodingUtils.newString(DESUtils.decryptBytes(data, token), "UTF-8");
        } catch (Exception e) {
            throw new DecryptException(e);
        }
    }

    @Override
    public String decryptString(String content) throws DecryptException {
        byte[] decryptBytes;
        try {
            // Decoding failures become DecryptException before decrypt is attempted.
            decryptBytes = ByteTextCodec.decode(content.toCharArray());
        } catch (DecoderException e) {
            throw new DecryptException(e);
        }
        return decrypt(decryptBytes);
    }
}
