/*
 * Builds a File for a given name inside the app's cache directory. It prefers the external cache
 * when external storage is mounted and falls back to the internal cache otherwise or when the
 * external lookup throws.
 */
package com.beltetia.client.util2;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class CacheFiles {

    public static File getCacheFile(Context context, String filename) {
        String cacheDir = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                // If getExternalCacheDir() returns null, getPath() throws, and the catch block
                // below switches to the internal cache directory.
                cacheDir = context.getExternalCacheDir().getPath();
            } catch (Exception e) {
                e.printStackTrace();
                File file = context.getCacheDir();
                if (null != file) {
                    cacheDir = file.getPath();
                }
            }
        } else {
            File file = context.getCacheDir();
            if (null != file) {
                cacheDir = file.getPath();
            }
        }
        return new File(cacheDir
                + File.separator + filename);
    }
}
