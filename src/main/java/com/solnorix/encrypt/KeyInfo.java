/*
 * Carries one key set: a signature that identifies it plus the encrypt and decrypt key strings,
 * with short Gson field names for storage. DEFAULT is the fallback set with signature 1. create
 * builds instances, and copyOf returns a new object with the same three fields, which is what the
 * managers keep. isValid decides whether a set is usable.
 */
package com.solnorix.encrypt;

import com.google.gson.annotations.SerializedName;
import com.solnorix.utils.text.StringUtils;

/**
 * 加解密key实体
 */
public class KeyInfo {
    /** 密钥签名 */
    @SerializedName("s")
    public long signature;
    /** 加密key */
    @SerializedName("e")
    public String encryptKey;
    /** 解密key */
    @SerializedName("d")
    public String decryptKey;

    /**
     * Copies of this set are used whenever no valid cached or updated set exists and after a
     * rollback.
     */
    public static final KeyInfo DEFAULT = create(
            /* signature */
            1,
            /* encryptKey */
            "a25ecba2d684b029957c3b1fbd9360671295cbda" +
                    "2e38d2d01437c017739f8e3710b0f8335" +
                    "10ed22bb1d330b4586d741d93688d728d" +
                    "d5a112d52fd18cedf499c74a3f31c1845" +
                    "f35313155bcc240b786f31014830a36a9" +
                    "c3b3ce2f200a21857c3c8c76e7af25cdb" +
                    "a3d710ddb29071f86daa1f1d9f9fa2c61" +
                    "cb9b040df7561ee1dbb8064a45848a4d1" +
                    "354ef1e0af496dc7ce8f97b56d59668a9" +
                    "b337ac665eeb3ba2e29ddb361df9113253" +
                    "2d9f6c1b9ea255504d17e1",
            /* decryptKey */
            "6d67cb6c12e2cc2f9374532edd5775c60c0ac5e8" +
                    "c662759daa0f18b949cbb8a0f4ffab5fa" +
                    "bc724b41d23ed44adef5b9347acf6927a" +
                    "dda161c01c72c32815ef45758ae3ee3f5" +
                    "9e8c7a71abe47b6bea63c4c111faf1706" +
                    "4ed64f13f55dc83f3092a32b75e1aedc6" +
                    "4f8f08cda6a0eebe14859c5ea41f808a6" +
                    "b865586d916ed48e1452711da2714052e" +
                    "bc92c3ba6a7eea30a1576c3933e388a24" +
                    "f5218a6c1e43efe06294383525cc58da4" +
                    "8025b19442ba6976f48ef3d"
    );

    public static KeyInfo create(long signature, String encryptKey, String decryptKey) {
        KeyInfo keyInfo = new KeyInfo();
        keyInfo.signature = signature;
        keyInfo.encryptKey = encryptKey;
        keyInfo.decryptKey = decryptKey;
        return keyInfo;
    }

    public static KeyInfo copyOf(KeyInfo keyInfo) {
        // Null in gives null out. The key strings are shared between copies, which is harmless
        // because Java strings are immutable.
        return keyInfo == null ? null : create(keyInfo.signature, keyInfo.encryptKey, keyInfo.decryptKey);
    }

    /**
     * The signature is not checked, so a set with signature 0 and two non-empty keys still counts
     * as valid.
     */
    public static boolean isValid(KeyInfo keyInfo) {
        return keyInfo != null
                && StringUtils.isNotEmpty(keyInfo.encryptKey)
                && StringUtils.isNotEmpty(keyInfo.decryptKey);
    }

    @Override
    public String toString() {
        // Renders the fields as JSON-like text for logging, with values appended unescaped.
        StringBuilder sb = new StringBuilder("{");
        sb.append("\"signature\":")
                .append(signature);
        sb.append(",\"encryptKey\":\"")
                .append(encryptKey).append('"');
        sb.append(",\"decryptKey\":\"")
                .append(decryptKey).append('"');
        sb.append('}');
        return sb.toString();
    }
}
