/*
 * Turns a reply body into the JSON text that HttpStack parses. The 4 and 8 bits of encryptType
 * decide whether the body is read as plain text, decrypted from a string or decrypted from bytes.
 * A body equal to one of a few fixed codes is not decrypted; it is replaced by a small JSON object
 * with status ERROR. Every failure is wrapped as IOException.
 */
package com.solnorix.http2.converter;

import com.solnorix.utils.LogUtil;

import io.reactivex.annotations.NonNull;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

import com.solnorix.http2.crypto.Codec;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.text.check.Preconditions;

final class ResponseDecryptConverter implements Converter<ResponseBody, String> {
    private final Codec crypto;
    private final int encryptType;

    public ResponseDecryptConverter(int encryptType,@NonNull Codec crypto) {
        this.encryptType = encryptType;
        this.crypto = Preconditions.checkNotNull(crypto, "Crypto can't be null");
    }

    @Override
    public String convert(ResponseBody value) throws IOException {
        try {
            String content = null;
            // Clearing the low two bits leaves the response mode: encryptType 9 gives 8 and 6
            // gives 4. A value of 12 sets both bits and reaches default.
            switch (encryptType & ~3) {
                case 0: {
                    // string() consumes the body, so each case reads it exactly once.
                    content = value.string();
                    if (isErrorCode(content)) {
                        content = buildErrorJson(content);
                    }
                    break;
                }
                case 8: {
                    String rawContent = value.string();

                    if (isErrorCode(rawContent)) {
                        content = buildErrorJson(rawContent);
                    } else {
                        content = this.crypto.decryptString(rawContent);
                    }
                    break;
                }
                case 4: {
                    byte[] cryptContent = value.bytes();
                    // The bytes are decoded as UTF-8 only to test for an error code; decryption
                    // receives the original bytes.
                    String rawContent = new String(cryptContent, "UTF-8");

                    // 先判断是否是错误信息
                    if (isErrorCode(rawContent)) {
                        content = buildErrorJson(rawContent);
                    } else {
                        content = this.crypto.decrypt(cryptContent);
                    }
                    break;
                }
                default: {
                    throw new IllegalStateException("The encryptType don't support");
                }
            }
            return content;
        } catch (Exception e) {
            LogUtil.logVerbose("ResponseDecryptConverter", e,
                    "ResponseBody convert exception, wrapped IOException");
            throw new IOException(e);
        }
    }

    /**
     * 构造请求结果为error时的信息
     */
    private static String buildErrorJson(String errorCode) {
        // For body 002001 this yields {"status":"ERROR","errorCode":"002001"}. HttpStack reads
        // that as an error and skips content parsing. An empty code becomes -1.
        String content = null;
        try {
            JSONObject errorJson = new JSONObject();
            errorJson.put("status", "ERROR");
            errorJson.put("errorCode", StringUtils.isEmpty(errorCode) ? "-1" : errorCode);

            content = errorJson.toString();
        } catch (JSONException e) {
            content = "{}";
            e.printStackTrace();
        }

        return content;
    }

    private static boolean isErrorCode(String response) {
        // Matching ignores letter case but not surrounding whitespace or extra text.
        return "error".equalsIgnoreCase(response)
                || "001001".equalsIgnoreCase(response)
                || "002001".equalsIgnoreCase(response)
                || "003001".equalsIgnoreCase(response);
    }
}
