/*
 * Produces lowercase MD5 hex strings for the signing certificates of the calling package.
 * getSignatures asks PackageManager for the package with GET_SIGNATURES and returns its signature
 * array. It returns null for an empty name or an unknown package. getSignatureMd5s hashes each
 * entry's bytes through toMd5Hex.
 */
package com.solnorix.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public final class SignatureUtil {

    /**
     * Convert bytes to MD5
     */
    private static final String toMd5Hex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        // Stays empty if the digest cannot be computed, so callers get an empty string rather than
        // an exception.
        String md5 = "";
        try {
            MessageDigest md = MessageDigest
                    .getInstance("MD5");
            md.update(bytes);
            byte tmp[] = md.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                // The byte is sign-extended before the shift, so masking with 0xf keeps only the
                // high nibble. For example, 0xAB becomes -85, shifts and masks to 0xA and gives
                // 'a'; the low nibble 0xB then gives 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            md5 = new String(str);
        } catch (Exception e) {
            LogUtil.logVerbose(e);
        }
        return md5;
    }

    /**
     *  get signature of current package
     */
    public static final String[] getSignatureMd5s(Context context) {
        if (context == null) {
            // A null context yields an empty array, whereas a package with no signatures yields
            // null.
            return new String[0];
        }

        String[] signatures = null;
        Signature[] packageSignatures = getSignatures(context, context.getPackageName());
        if (packageSignatures != null && packageSignatures.length != 0) {
            final int SIGNATURE_NUMBER = packageSignatures.length;
            signatures = new String[SIGNATURE_NUMBER];
            for (int i = 0; i < SIGNATURE_NUMBER; i++) {
                signatures[i] = toMd5Hex(packageSignatures[i].toByteArray());
            }
        }
        return signatures;
    }

    /**
     * get signatures of special package
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static final Signature[] getSignatures(Context context, String packageName) {
        Signature[] signatures = null;

        // A null or empty package name returns null without calling PackageManager.
        if (packageName == null || packageName.length() == 0) {
            return null;
        }

        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            if (packageInfo == null) {
                return null;
            }
            signatures = packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            // unknown package: no signatures
        }

        return signatures;
    }

}
