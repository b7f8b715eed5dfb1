/*
 * getPath chooses a route by the Uri's scheme. Plain file Uris give their own path. Document Uris
 * from the media and external-storage providers map to a media store row or a path under primary
 * storage. Any other content Uri is asked directly for its DATA column through queryData().
 * Anything else yields null.
 */
package com.beltetia.client.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Turns a picture Uri (file, media store or document) into the path of its file.
 */
public final class UriUtils {

    private UriUtils() {
    }

    /**
     * The file path behind uri, or null when it has none that can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A bare path parsed as a Uri has no scheme, so its path is returned unchanged.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        // Document Uris from any other provider fall through to the null below.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:123" names row 123 of the images table
                String[] split = docId.split(":");
                // A document id without a colon splits into one element and falls through to null.
                if (split.length > 1) {
                    return queryData(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
                }
            } else if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg" is a path on the primary storage
                String[] split = docId.split(":");
                // Only the primary volume is mapped. Ids of other volumes give null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            }
            return null;
        }
        // Content Uris that are not documents, such as media store items, are queried with no
        // selection.
        return queryData(context, uri, null, null);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no DATA column. The catch
                // below turns that into null.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                return TextUtils.isEmpty(path) ? null : path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on success and on failure, including the early return above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
