/*
 * Reports the MD5 of the app's signing certificate as lowercase hex. The package's signatures are
 * fetched from PackageManager, each one is hashed, and the first hash is returned. A null context,
 * a failed lookup or no signatures yields null.
 */
package com.solnorix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * 签名工具.
 */
public final class SignatureUtils {

    /**
     * 获取应用签名的MD5.
     *
     * @param context 上下文环境
     * @return MD5编码值
     */
    public static String getAppSignatureMd5(Context context) {
        if (context == null)
            return null;
        Signature[] rawSignatures = getPackageSignatures(context, context.getPackageName());
        String result = null;
        // No signatures, or a lookup that returned null, means null.
        if ((rawSignatures == null) || (rawSignatures.length == 0)) {
            return null;
        }
        String[] signatures = new String[rawSignatures.length];
        for (int i = 0; i < signatures.length; i++) {
            signatures[i] = toMd5Hex(rawSignatures[i].toByteArray());
        }
        // Only the first signature's hash is returned.
        result = signatures[0];

        return result;
    }

    @SuppressLint("PackageManagerGetSignatures")
    private static final Signature[] getPackageSignatures(Context context, String packageName) {
        // An empty package name skips the PackageManager lookup.
        if (TextUtils.isEmpty(packageName))
            return null;

        PackageManager localPackageManager = context.getPackageManager();
        try {
            PackageInfo localPackageInfo = localPackageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (localPackageInfo == null)
                return null;
            return localPackageInfo.signatures;
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {

        }
        // An unknown package also ends here, returning null.
        return null;
    }

    private static final String toMd5Hex(byte[] data) {
        char[] hexChars = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            localMessageDigest.update(data);
            byte[] bytes = localMessageDigest.digest();
            // MD5 yields 16 bytes, so the result is 32 hex characters.
            char[] chars = new char[bytes.length * 2];
            int i = 0;
            for (byte h : bytes) {
                // The byte widens to a sign-extended int, but shifting right by 4 and masking with
                // 0xF keeps just its high nibble; e.g. byte 0xA5 gives 'a' then '5'.
                chars[i++] = hexChars[h >>> 4 & 0xF];
                chars[i++] = hexChars[h & 0xF];
            }
            return new String(chars);
        } catch (Exception localException) {

        }
        // Reached when MD5 is unavailable; that signature's slot then holds null.
        return null;
    }
}
