/*
 * Static helpers for downloaded files: a MIME type chosen from the file extension, a streamed MD5
 * hex digest, and creation of the parent directory before a file is written. The MIME and MD5
 * helpers report failure by returning null instead of throwing.
 */
package com.solnorix.downloader.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * 下载文件工具
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * MIME type from the file extension, null when unknown. ".apk" always maps to the package
     * archive type.
     */
    public static String getMimeType(File file) {
        if (file == null) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // With no dot or a trailing dot there is no extension, so "readme" and "file." both return
        // null. Only the last dot counts, so "a.tar.gz" looks up "gz".
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        // A fixed English locale keeps "APK" matching even under locales with unusual case rules.
        String ext = name.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        if ("apk".equals(ext)) {
            return "application/vnd.android.package-archive";
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return TextUtils.isEmpty(type) ? null : type;
    }

    /**
     * Lower-case hex MD5 of the file, null if it cannot be read.
     */
    public static String md5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // The file is hashed in 8 KB chunks, so memory use does not grow with the file size.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns a signed byte such as -1 into 255, printed as "ff". Each
                // byte gives two digits, so the result is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Creates the parent folder of path if needed.
     */
    public static boolean ensureParent(File file) {
        // Resolving to an absolute path first means a bare name like "a.apk" still has a parent. A
        // null parent occurs only at a filesystem root and counts as success.
        File parent = file.getAbsoluteFile().getParentFile();
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }
}
