/*
 * Exposes remote encrypt and decrypt calls that run the current second key set from
 * SecondKeyInfoManager through the CryptoTool AES routines. Encrypt remembers each key set it used
 * under that set's signature, then returns the signature together with the ciphertext. A later
 * decrypt call passes that signature back to find the matching decrypt key. Each failed operation
 * is reported to SecondKeyRollbackStrategy with code 1 for encrypt or 2 for decrypt, and repeated
 * failures can reset the key set to the default.
 */
package com.solnorix.encrypt;

import android.util.LongSparseArray;
import android.util.Pair;

import com.bangcle.CryptoTool;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.solnorix.utils.LogUtil;

import java.util.Locale;

@PhantomService(name = "com.solnorix.BangcleCryptoService", version = 1)
public class BangcleCryptoService {

    /**
     * Maps signature to key set. Entries are only ever added, never removed, so a signature
     * returned by an earlier encrypt can still be decrypted after the current key set changes.
     * Access is guarded by the static lock.
     */
    private final LongSparseArray<KeyInfo> keyInfos = new LongSparseArray<KeyInfo>(2);
    private static final Object lock = new Object();

    @RemoteMethod(name = "encrypt")
    public Pair<Long, byte[]> encrypt(byte[] bytes) {
        KeyInfo keyInfo = SecondKeyInfoManager.getInstance().getKeyInfo();
        synchronized (lock) {
            // The key set is registered even when the input turns out to be empty, so every
            // signature this method returns can be found again by decrypt.
            keyInfos.put(keyInfo.signature, keyInfo);
        }

        int resultCode = 0;
        byte[] encryptedContent = null;
        if (bytes != null && bytes.length > 0) {
            try {
                encryptedContent = CryptoTool.aesEncryptByteArr(bytes, keyInfo.encryptKey, null);
                if (encryptedContent == null) {
                    resultCode = 1;
                    SecondKeyRollbackStrategy.getInstance().recordAndRollback(resultCode);
                    LogUtil.logVerbose("BangcleCryptoService", "bangcle-aes encrypt fail");
                }
            } catch (Exception e) {
                resultCode = 1;
                SecondKeyRollbackStrategy.getInstance().recordAndRollback(resultCode);
                LogUtil.logVerbose("BangcleCryptoService", e);
            }
        } else {
            LogUtil.logDebug("BangcleCryptoService", "Encrypted plainText is null or empty");
        }
        // On empty input or on failure, the pair still carries the signature, but its payload is
        // null.
        return Pair.create(keyInfo.signature, encryptedContent);
    }

    @RemoteMethod(name = "decrypt")
    public byte[] decrypt(long signature, byte[] bytes) {
        KeyInfo keyInfo;
        synchronized (lock) {
            keyInfo = keyInfos.get(signature);
        }

        int resultCode = 0;
        byte[] decryptedContent = null;
        // A signature that this instance's encrypt never returned gives a null result and is not
        // recorded as a rollback hit.
        if (keyInfo != null) {
            try {
                decryptedContent = CryptoTool.aesDecryptByteArr(bytes, keyInfo.decryptKey, null);
                if (decryptedContent == null) {
                    resultCode = 2;
                    SecondKeyRollbackStrategy.getInstance().recordAndRollback(resultCode);
                    LogUtil.logVerbose("BangcleCryptoService", "bangcle-aes decrypt fail");
                }
            } catch (Exception e) {
                resultCode = 2;
                SecondKeyRollbackStrategy.getInstance().recordAndRollback(resultCode);
                LogUtil.logVerbose("BangcleCryptoService", e);
            }
        } else {
            LogUtil.logVerbose("BangcleCryptoService", String.format(Locale.ENGLISH, "decrypt fail, because keyInfo is null(not match signature[%s])", signature));
        }
        return decryptedContent;
    }
}
