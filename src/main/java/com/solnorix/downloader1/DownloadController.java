/*
 * Static entry points that turn download requests into ContentValues keyed by an "id" column and
 * hand them to DownloadService. insert first writes the Builder's values through the content
 * provider to obtain the id, then submits. update overlays the Builder on the stored row before
 * submitting. pause and delete send only the id, and queryInfo reads one row back as a
 * DownloadInfo2. Builder collects column values and hands out copies.
 */
package com.solnorix.downloader1;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.solnorix.downloader1.model.DownloadInfo2;
import com.solnorix.downloader1.provider.ContentResolverOperator;
import com.solnorix.downloader1.provider.CursorUtils;

/**
 * {@link DownloadController} Controller for controlling the download
 *
 * @deprecated
 */
@Deprecated
public class DownloadController {

    public static long insert(final Context context, final Builder builder) {
        final ContentValues values = builder.toValues();
        final ContentResolver resolver = context.getContentResolver();
        Uri res = ContentResolverOperator.insert(resolver, Downloads.DownloadUris.CONTENT_URI, values);
        // A null uri from the provider yields -1, and nothing is submitted to DownloadService.
        if (res == null) {
            return -1;
        }
        // The id is parsed from the uri the provider returned and added to values before
        // submitting, so DownloadService receives the row's id with its values.
        final long downloadId = ContentUris.parseId(res);
        values.put("id", downloadId);
        DownloadService.submit(context, values);
        return downloadId;

    }

    public static boolean update(final Context context, final long download_id, final Builder builder) {
        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        try {
            cursor = ContentResolverOperator.query(cr, Downloads.DownloadUris.CONTENT_URI, null, "id=?", new String[]{String.valueOf(download_id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                final DownloadInfo2 old = new DownloadInfo2();
                if (old.fromCursor(cursor)) {
                    // Starts from the full stored row; putAll then lets every key set on the
                    // builder override the stored value, and a null builder resubmits the row
                    // unchanged.
                    final ContentValues values = old.toContentValues(null);
                    if (builder != null) {
                        values.putAll(builder.toValues());
                    }
                    // Written after the merge so the submitted values always carry the requested
                    // id.
                    values.put("id", download_id);
                    DownloadService.submit(context, values);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        // Reached when no row matches, the row cannot be parsed, or the query throws; nothing is
        // submitted in those cases.
        return false;
    }

    public static boolean pause(final Context context, final long download_id) {
        final ContentValues values = new ContentValues();
        values.put("id", download_id);
        DownloadService.pause(context, values);
        // Always returns true: only the id is sent and no result from DownloadService is checked.
        return true;
    }

    public static boolean delete(final Context context, final long download_id) {
        final ContentValues values = new ContentValues();
        values.put("id", download_id);
        DownloadService.delete(context, values);
        return true;
    }

    public static DownloadInfo2 queryInfo(final Context context, final long download_id) {
        Cursor cursor = null;
        ContentResolver cr = context.getContentResolver();
        try {
            // Rows whose control is DELETE are excluded, so a download marked for deletion reads
            // as absent and null is returned.
            cursor = ContentResolverOperator.query(cr, Downloads.DownloadUris.CONTENT_URI, null, "id=? AND control!=?",
                    new String[]{String.valueOf(download_id), String.valueOf(Downloads.Control.DELETE.id)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                final DownloadInfo2 old = new DownloadInfo2();
                if (old.fromCursor(cursor)) {
                    return old;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.closeQuietly(cursor);
        }
        return null;
    }

    public static class Builder {

        /**
         * Booleans are stored as 1 or 0 integers; setting a key twice keeps the last value.
         */
        private final ContentValues values = new ContentValues();

        public Builder setUrl(String url) {
            values.put("url", url);
            return this;
        }

        public Builder setName(String name) {
            values.put("name", name);
            return this;
        }

        public Builder setFilePath(String filePath) {
            values.put("file_path", filePath);
            return this;
        }

        public Builder setWantedCondition(int wantedCondition) {
            values.put("wanted_condition", wantedCondition);
            return this;
        }

        public Builder setShowProgress(boolean show_progress) {
            values.put("show_progress", show_progress ? 1 : 0);
            return this;
        }

        public Builder setForceStart(final boolean forceStart) {
            values.put("force_start", forceStart ? 1 : 0);
            return this;
        }

        public ContentValues toValues() {
            // Returns a copy, so insert's added id never reaches the builder and later setter
            // calls don't change values already handed out.
            return new ContentValues(values);
        }
    }
}
