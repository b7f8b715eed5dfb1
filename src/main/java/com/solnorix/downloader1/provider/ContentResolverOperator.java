/*
 * Wraps three ContentResolver calls so that any Throwable, Errors included, is printed, logged at
 * verbose level and passed to CrashReporter instead of being thrown. On failure each method
 * returns a neutral value instead: null for insert and query, 0 for update. Callers therefore
 * cannot tell a failed call from a provider that legitimately returned null or updated no rows.
 */
package com.solnorix.downloader1.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.solnorix.crash.CrashReporter;
import com.solnorix.utils.LogUtil;

public class ContentResolverOperator {

    public static Uri insert(ContentResolver resolver, Uri url, ContentValues values) {
        Uri result = null;

        try {
            result = resolver.insert(url, values);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logVerbose("ContentResolverOperator", e);
            CrashReporter.report(e);
        }

        return result;
    }

    public static int update(ContentResolver resolver, Uri uri, ContentValues values, String where, String[] selectionArgs) {
        int result = 0;

        try {
            result = resolver.update(uri, values, where, selectionArgs);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logVerbose("ContentResolverOperator", e);
            CrashReporter.report(e);
        }

        return result;
    }

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection,
                               String selection, String[] selectionArgs,
                               String sortOrder) {
        // Null is returned when the query throws, as well as when the provider itself returns
        // null, so callers must null-check before reading.
        Cursor result = null;

        try {
            result = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logVerbose("ContentResolverOperator", e);
            CrashReporter.report(e);
        }

        return result;
    }
}
