package com.solnorix.login.launcher;

import android.text.TextUtils;
import android.util.Base64;

import com.solnorix.utils.LogUtil;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of short login values with a server public key (X.509, Base64). The result is
 * the Base64 of the PKCS#1 v1.5 cipher text.
 */
public final class RsaEncryptor {
    private static final String TAG = "RsaEncryptor";
    private static final String ALGORITHM = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private RsaEncryptor() {
    }

    /**
     * @param value     明文
     * @param publicKey Base64 编码的公钥
     * @return Base64 编码的密文；明文为空时返回原值，加密失败时返回 null
     */
    public static String encrypt(String value, String publicKey) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
            byte[] encrypted = cipher.doFinal(value.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, "rsa encrypt failed", e);
            return null;
        }
    }

    private static PublicKey getPublicKey(String publicKey) throws Exception {
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        return KeyFactory.getInstance(ALGORITHM).generatePublic(keySpec);
    }
}
