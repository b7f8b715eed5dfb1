/*
 * Declares one static column descriptor per DownloadInfo column and ways to reach them either as a
 * list or by name. DownloadInfo_Container uses these descriptors for ContentValues keys and for
 * the uri condition. getAllColumnProperties returns them in the same order as the statement
 * binding positions, and getProperty resolves a column name to its descriptor. PROPERTY_CONVERTER
 * exposes that name lookup to a content provider.
 */
package com.solnorix.downloader.provider;

import com.raizlabs.android.dbflow.runtime.BaseContentProvider;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.IntProperty;
import com.raizlabs.android.dbflow.sql.language.property.LongProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;

/**
 * Column properties of the {@link DownloadInfo} table.
 */

public final class DownloadInfo_Table {

    /**
     * Primary Key
     */

    public static final Property<String> uri =
            new Property<String>(com.solnorix.downloader.provider.DownloadInfo.class, "uri");

    /**
     * Each descriptor is tied to the DownloadInfo class and a plain column name. That name must
     * match the key the container uses for the same column.
     */
    public static final Property<String> tag =
            new Property<String>(com.solnorix.downloader.provider.DownloadInfo.class, "tag");

    public static final Property<String> extra =
            new Property<String>(com.solnorix.downloader.provider.DownloadInfo.class, "extra");

    public static final Property<String> realUri =
            new Property<String>(com.solnorix.downloader.provider.DownloadInfo.class, "realUri");

    public static final Property<String> md5 =
            new Property<String>(com.solnorix.downloader.provider.DownloadInfo.class, "md5");

    /**
     * The property class follows the column's Java type: long columns use LongProperty,
     * int columns use IntProperty, and String columns use Property<String>.
     */
    public static final LongProperty size =
            new LongProperty(com.solnorix.downloader.provider.DownloadInfo.class, "size");

    public static final Property<String> filePath =
            new Property<String>(com.solnorix.downloader.provider.DownloadInfo.class, "filePath");

    public static final LongProperty progress =
            new LongProperty(com.solnorix.downloader.provider.DownloadInfo.class, "progress");

    /**
     * stepId, taskId, stateId, errorId and fileFromId are the int columns. The container reads
     * them with getIntValue and getInt.
     */
    public static final IntProperty stepId =
            new IntProperty(com.solnorix.downloader.provider.DownloadInfo.class, "stepId");

    public static final IntProperty taskId =
            new IntProperty(com.solnorix.downloader.provider.DownloadInfo.class, "taskId");

    public static final IntProperty stateId =
            new IntProperty(com.solnorix.downloader.provider.DownloadInfo.class, "stateId");

    public static final IntProperty errorId =
            new IntProperty(com.solnorix.downloader.provider.DownloadInfo.class, "errorId");

    public static final Property<String> errorMsg =
            new Property<String>(com.solnorix.downloader.provider.DownloadInfo.class, "errorMsg");

    public static final IntProperty fileFromId =
            new IntProperty(com.solnorix.downloader.provider.DownloadInfo.class, "fileFromId");

    /**
     * createTime, completeTime and costTime are long columns. They are bound with bindLong and
     * read with getLong.
     */
    public static final LongProperty createTime =
            new LongProperty(com.solnorix.downloader.provider.DownloadInfo.class, "createTime");

    public static final LongProperty completeTime =
            new LongProperty(com.solnorix.downloader.provider.DownloadInfo.class, "completeTime");

    public static final LongProperty costTime =
            new LongProperty(com.solnorix.downloader.provider.DownloadInfo.class, "costTime");

    /**
     * Forwards every name to getProperty, so an unknown column name makes the converter throw the
     * same IllegalArgumentException.
     */
    public static final BaseContentProvider.PropertyConverter PROPERTY_CONVERTER = new BaseContentProvider.PropertyConverter() {
        @Override
        public IProperty fromName(String name) {
            return getProperty(name);
        }
    };

    /**
     * A new array is made on each call, so changing it leaves the static fields alone. Its order,
     * uri first and costTime last, matches positions 1 to 17 in bindToInsertStatement.
     */
    public static final IProperty[] getAllColumnProperties() {
        return new IProperty[]{
                uri, tag, extra, realUri, md5, size, filePath, progress, stepId, taskId, stateId, errorId, errorMsg, fileFromId, createTime, completeTime, costTime};
    }

    /**
     * The switch compares the result of QueryBuilder.quoteIfNeeded against backtick-quoted names. String switch
     * matching is exact and case-sensitive, so a name that differs only in case falls through to
     * the exception.
     */
    public static BaseProperty getProperty(String columnName) {
        // Quoting first lets callers pass either stateId or `stateId`: both become `stateId` and
        // return the stateId descriptor. StateId instead becomes `StateId` and falls through to
        // the default.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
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
                // Any name outside these 17 cases, such as a column of another table, ends here.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }
}
