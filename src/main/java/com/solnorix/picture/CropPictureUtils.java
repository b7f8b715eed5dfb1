package com.solnorix.picture;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.IoCloser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File work for picked pictures: turning a picker's uri into a local file and copying files.
 */
public class CropPictureUtils {

    private static final String TAG = "CropPictureUtils";
    private static final String PICKED_FOLDER = "picked";

    /**
     * The local file path of uri. A file uri gives its path; a content uri gives the media
     * store's file path when it has a readable one, otherwise the content is copied into the app's
     * cache folder and that copy's path is returned. Null when nothing can be read.
     */
    public static String getSmartFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String path = queryDataColumn(context, uri);
            if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
                return path;
            }
            return copyToCache(context, uri);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Providers without a _data column (documents, other apps) end here.
            LogUtil.logVerbose(TAG, "no file path for " + uri, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File folder = new File(context.getCacheDir(), PICKED_FOLDER);
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return null;
            }
            File file = new File(folder, System.currentTimeMillis() + ".jpg");
            if (!copy(in, file)) {
                return null;
            }
            return file.getPath();
        } catch (IOException e) {
            LogUtil.logVerbose(TAG, "cannot read " + uri, e);
            return null;
        } finally {
            IoCloser.close(in);
        }
    }

    /**
     * Copies the file at srcPath to destPath, creating destPath's folder.
     *
     * @return true when destPath holds the copy
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath)) {
            return false;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile()) {
            return false;
        }
        if (src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return true;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            return copy(in, dest);
        } catch (IOException e) {
            LogUtil.logVerbose(TAG, "copy failed: " + srcPath + " -> " + destPath, e);
            return false;
        } finally {
            IoCloser.close(in);
        }
    }

    private static boolean copy(InputStream in, File dest) throws IOException {
        OutputStream out = new FileOutputStream(dest);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            out.close();
        }
        return dest.length() > 0;
    }

    /**
     * A uri another app may write to: a file uri becomes a content uri of the app's file
     * provider (authority "&lt;package&gt;.fileprovider"). Other uris, and files outside the
     * provider's paths, are returned as they are.
     */
    public static Uri getShareableUri(Context context, Uri uri) {
        if (context == null || uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri;
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    new File(uri.getPath()));
        } catch (IllegalArgumentException e) {
            LogUtil.logVerbose(TAG, "not shareable: " + uri, e);
            return uri;
        }
    }
}
