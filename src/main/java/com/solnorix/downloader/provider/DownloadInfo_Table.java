package com.solnorix.downloader.provider;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.c_2;
import com.raizlabs.android.dbflow.sql.language.a.a_2;
import com.raizlabs.android.dbflow.sql.language.a.b;
import com.raizlabs.android.dbflow.sql.language.a.c;
import com.raizlabs.android.dbflow.sql.language.a.d;
import com.raizlabs.android.dbflow.sql.language.a.e;

/**
 * Column properties of the {@link DownloadInfo} table.
 */

public final class DownloadInfo_Table {

    /**
     * Primary Key
     */

    public static final e<String> uri =
            new e<String>(com.solnorix.downloader.provider.DownloadInfo.class, "uri");

    public static final e<String> tag =
            new e<String>(com.solnorix.downloader.provider.DownloadInfo.class, "tag");

    public static final e<String> extra =
            new e<String>(com.solnorix.downloader.provider.DownloadInfo.class, "extra");

    public static final e<String> realUri =
            new e<String>(com.solnorix.downloader.provider.DownloadInfo.class, "realUri");

    public static final e<String> md5 =
            new e<String>(com.solnorix.downloader.provider.DownloadInfo.class, "md5");

    /**
     * The property class follows the column's Java type: long columns use d, int columns use c,
     * and String columns use e<String>.
     */
    public static final d size =
            new d(com.solnorix.downloader.provider.DownloadInfo.class, "size");

    public static final e<String> filePath =
            new e<String>(com.solnorix.downloader.provider.DownloadInfo.class, "filePath");

    public static final d progress =
            new d(com.solnorix.downloader.provider.DownloadInfo.class, "progress");

    public static final c stepId =
            new c(com.solnorix.downloader.provider.DownloadInfo.class, "stepId");

    public static final c taskId =
            new c(com.solnorix.downloader.provider.DownloadInfo.class, "taskId");

    public static final c stateId =
            new c(com.solnorix.downloader.provider.DownloadInfo.class, "stateId");

    public static final c errorId =
            new c(com.solnorix.downloader.provider.DownloadInfo.class, "errorId");

    public static final e<String> errorMsg =
            new e<String>(com.solnorix.downloader.provider.DownloadInfo.class, "errorMsg");

    public static final c fileFromId =
            new c(com.solnorix.downloader.provider.DownloadInfo.class, "fileFromId");

    public static final d createTime =
            new d(com.solnorix.downloader.provider.DownloadInfo.class, "createTime");

    public static final d completeTime =
            new d(com.solnorix.downloader.provider.DownloadInfo.class, "completeTime");

    public static final d costTime =
            new d(com.solnorix.downloader.provider.DownloadInfo.class, "costTime");

    /**
     * This delegates to getProperty, so an unknown name throws IllegalArgumentException instead of
     * returning null.
     */
    public static final BaseContentProvider.a_2 PROPERTY_CONVERTER = new BaseContentProvider.a_2() {
        @Override
        public b fromName(String name) {
            return getProperty(name);
        }
    };

    /**
     * A new array is returned on each call. Its order, uri first and costTime last, must stay the
     * same as the 1-to-17 bind positions in DownloadInfo_Container.bindToInsertStatement.
     */
    public static final b[] getAllColumnProperties() {
        return new b[]{
                uri, tag, extra, realUri, md5, size, filePath, progress, stepId, taskId, stateId, errorId, errorMsg, fileFromId, createTime, completeTime, costTime};
    }

    /**
     * The switch compares the result of c_2.b against backtick-quoted names. String switch
     * matching is exact and case-sensitive, so a name that differs only in case falls through to
     * the exception.
     */
    public static a_2 getProperty(String columnName) {
        columnName = c_2.b(columnName);
        switch (columnName) {
            case "`uri`":
                return uri;
            case "`tag`":
                return tag;
            case "`extra`":
                return extra;
            case "`realUri`":
                return realUri;
            case "`md5`":
                return md5;
            case "`size`":
                return size;
            case "`filePath`":
                return filePath;
            case "`progress`":
                return progress;
            case "`stepId`":
                return stepId;
            case "`taskId`":
                return taskId;
            case "`stateId`":
                return stateId;
            case "`errorId`":
                return errorId;
            case "`errorMsg`":
                return errorMsg;
            case "`fileFromId`":
                return fileFromId;
            case "`createTime`":
                return createTime;
            case "`completeTime`":
                return completeTime;
            case "`costTime`":
                return costTime;
            default:
                // Any name not listed, including a column of another table, ends here. This method
                // never returns null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
