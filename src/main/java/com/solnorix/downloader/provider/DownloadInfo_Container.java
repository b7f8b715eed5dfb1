/*
 * Moves the seventeen DownloadInfo columns between a key-value model container and the database,
 * in both directions. Writes go out through ContentValues or a positional statement, reads come in
 * from a Cursor into the container, and toModel turns a filled container into a DownloadInfo
 * object. Each column is read from the container by its plain name and written under the key or
 * position that DownloadInfo_Table and the statement order define, so the two classes must list
 * the columns alike. The uri column alone identifies a row: it drives the existence check, the
 * WHERE clause and the foreign-key container.
 */
package com.solnorix.downloader.provider;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.BaseModelContainer;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.ModelContainerAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Binds the columns of {@link DownloadInfo} to and from a model container {@link BaseModelContainer}.
 */

public final class DownloadInfo_Container extends ModelContainerAdapter<com.solnorix.downloader.provider.DownloadInfo> {

    /**
     * Maps each of the 17 column names to the Java type the code below reads it as. The keys must
     * match, character for character, the names passed to getStringValue, getIntValue,
     * getLngValue, put and putDefault, and each int or long entry here lines up with the int or
     * long getter used for that column.
     */
    public DownloadInfo_Container(DatabaseDefinition databaseDefinition, DatabaseHolder holderDefinition) {
        super(holderDefinition);
        columnMap.put("uri", String.class);
        columnMap.put("tag", String.class);
        columnMap.put("extra", String.class);
        columnMap.put("realUri", String.class);
        columnMap.put("md5", String.class);
        columnMap.put("size", long.class);
        columnMap.put("filePath", String.class);
        columnMap.put("progress", long.class);
        columnMap.put("stepId", int.class);
        columnMap.put("taskId", int.class);
        columnMap.put("stateId", int.class);
        columnMap.put("errorId", int.class);
        columnMap.put("errorMsg", String.class);
        columnMap.put("fileFromId", int.class);
        columnMap.put("createTime", long.class);
        columnMap.put("completeTime", long.class);
        columnMap.put("costTime", long.class);
    }

    @Override
    public final Class<com.solnorix.downloader.provider.DownloadInfo> getModelClass() {
        return com.solnorix.downloader.provider.DownloadInfo.class;
    }

    @Override
    public final String getTableName() {

        // The name is backtick-quoted, the same quoting that getProperty in DownloadInfo_Table
        // compares column names against.
        return "`DownloadInfo`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, BaseModelContainer<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer) {

        // Each String column has two paths. A non-null value is put as it is, and null is written
        // as an explicit NULL with putNull, so the key is present in values either way and the
        // column is set to NULL rather than left out.
        String uri = modelContainer.getStringValue("uri");
        if (uri != null) {
            values.put(DownloadInfo_Table.uri.getCursorKey(), uri);
        } else {
            values.putNull(DownloadInfo_Table.uri.getCursorKey());
        }

        String tag = modelContainer.getStringValue("tag");
        if (tag != null) {
            values.put(DownloadInfo_Table.tag.getCursorKey(), tag);
        } else {
            values.putNull(DownloadInfo_Table.tag.getCursorKey());
        }

        String extra = modelContainer.getStringValue("extra");
        if (extra != null) {
            values.put(DownloadInfo_Table.extra.getCursorKey(), extra);
        } else {
            values.putNull(DownloadInfo_Table.extra.getCursorKey());
        }

        String realUri = modelContainer.getStringValue("realUri");
        if (realUri != null) {
            values.put(DownloadInfo_Table.realUri.getCursorKey(), realUri);
        } else {
            values.putNull(DownloadInfo_Table.realUri.getCursorKey());
        }

        String md5 = modelContainer.getStringValue("md5");
        if (md5 != null) {
            values.put(DownloadInfo_Table.md5.getCursorKey(), md5);
        } else {
            values.putNull(DownloadInfo_Table.md5.getCursorKey());
        }

        // Numeric columns have no null branch because the container's long and int getters return
        // primitives. Whatever such a getter yields for a missing value is written as a number,
        // never as NULL.
        long size = modelContainer.getLngValue("size");
        values.put(DownloadInfo_Table.size.getCursorKey(), Long.valueOf(size));

        String filePath = modelContainer.getStringValue("filePath");
        if (filePath != null) {
            values.put(DownloadInfo_Table.filePath.getCursorKey(), filePath);
        } else {
            values.putNull(DownloadInfo_Table.filePath.getCursorKey());
        }

        long progress = modelContainer.getLngValue("progress");
        values.put(DownloadInfo_Table.progress.getCursorKey(), Long.valueOf(progress));

        int stepId = modelContainer.getIntValue("stepId");
        values.put(DownloadInfo_Table.stepId.getCursorKey(), Integer.valueOf(stepId));

        int taskId = modelContainer.getIntValue("taskId");
        values.put(DownloadInfo_Table.taskId.getCursorKey(), Integer.valueOf(taskId));

        int stateId = modelContainer.getIntValue("stateId");
        values.put(DownloadInfo_Table.stateId.getCursorKey(), Integer.valueOf(stateId));

        int errorId = modelContainer.getIntValue("errorId");
        values.put(DownloadInfo_Table.errorId.getCursorKey(), Integer.valueOf(errorId));

        String errorMsg = modelContainer.getStringValue("errorMsg");
        if (errorMsg != null) {
            values.put(DownloadInfo_Table.errorMsg.getCursorKey(), errorMsg);
        } else {
            values.putNull(DownloadInfo_Table.errorMsg.getCursorKey());
        }

        int fileFromId = modelContainer.getIntValue("fileFromId");
        values.put(DownloadInfo_Table.fileFromId.getCursorKey(), Integer.valueOf(fileFromId));

        long createTime = modelContainer.getLngValue("createTime");
        values.put(DownloadInfo_Table.createTime.getCursorKey(), Long.valueOf(createTime));

        long completeTime = modelContainer.getLngValue("completeTime");
        values.put(DownloadInfo_Table.completeTime.getCursorKey(), Long.valueOf(completeTime));

        long costTime = modelContainer.getLngValue("costTime");
        values.put(DownloadInfo_Table.costTime.getCursorKey(), Long.valueOf(costTime));
    }

    @Override
    public final void bindToContentValues(ContentValues values, BaseModelContainer<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer) {
        // Updates and inserts write the same 17 columns, uri included, so an update built from
        // these values also writes the key column with the container's current uri.
        bindToInsertValues(values, modelContainer);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, BaseModelContainer<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer, int start) {

        // Parameter positions run from 1 to 17 in the order of getAllColumnProperties, shifted by
        // start. With start 0, uri binds at 1 and costTime at 17; with start 3 they bind at 4 and
        // 20. Reordering any block here without matching the statement's column order would put
        // values into the wrong columns.
        String uri = modelContainer.getStringValue("uri");
        if (uri != null) {
            statement.bindString(1 + start, uri);
        } else {
            statement.bindNull(1 + start);
        }

        String tag = modelContainer.getStringValue("tag");
        if (tag != null) {
            statement.bindString(2 + start, tag);
        } else {
            statement.bindNull(2 + start);
        }

        String extra = modelContainer.getStringValue("extra");
        if (extra != null) {
            statement.bindString(3 + start, extra);
        } else {
            statement.bindNull(3 + start);
        }

        String realUri = modelContainer.getStringValue("realUri");
        if (realUri != null) {
            statement.bindString(4 + start, realUri);
        } else {
            statement.bindNull(4 + start);
        }

        String md5 = modelContainer.getStringValue("md5");
        if (md5 != null) {
            statement.bindString(5 + start, md5);
        } else {
            statement.bindNull(5 + start);
        }

        // Like every numeric column, size has no null check and is always bound as a value.
        statement.bindLong(6 + start, modelContainer.getLngValue("size"));

        String filePath = modelContainer.getStringValue("filePath");
        if (filePath != null) {
            statement.bindString(7 + start, filePath);
        } else {
            statement.bindNull(7 + start);
        }

        statement.bindLong(8 + start, modelContainer.getLngValue("progress"));

        // Int columns are bound through bindLong, which widens the int without loss; a stepId of 7
        // binds as 7L.
        statement.bindLong(9 + start, modelContainer.getIntValue("stepId"));

        statement.bindLong(10 + start, modelContainer.getIntValue("taskId"));

        statement.bindLong(11 + start, modelContainer.getIntValue("stateId"));

        statement.bindLong(12 + start, modelContainer.getIntValue("errorId"));

        String errorMsg = modelContainer.getStringValue("errorMsg");
        if (errorMsg != null) {
            statement.bindString(13 + start, errorMsg);
        } else {
            statement.bindNull(13 + start);
        }

        statement.bindLong(14 + start, modelContainer.getIntValue("fileFromId"));

        statement.bindLong(15 + start, modelContainer.getLngValue("createTime"));

        statement.bindLong(16 + start, modelContainer.getLngValue("completeTime"));

        statement.bindLong(17 + start, modelContainer.getLngValue("costTime"));
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, BaseModelContainer<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer) {
        // An offset of 0 binds the columns at positions 1 to 17.
        bindToInsertStatement(statement, modelContainer, 0);
    }

    @Override
    public final boolean exists(BaseModelContainer<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer, DatabaseWrapper wrapper) {

        // Counts the rows whose uri equals the container's uri. Because uri is the only condition,
        // a count of 0 gives false and a count of 1 gives true, and any count above zero counts as
        // existing.
        return new Select(Method.count())
                .from(com.solnorix.downloader.provider.DownloadInfo.class)
                .where(getPrimaryConditionClause(modelContainer))
                .count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(BaseModelContainer<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer) {
        ConditionGroup clause = ConditionGroup.clause();

        // The condition uses only uri, so any caller that uses this clause reaches rows by uri
        // alone, and two containers with the same uri address the same rows.
        clause.and(DownloadInfo_Table.uri.eq(
                modelContainer.getStringValue("uri")));
        return clause;
    }


    @Override
    public final com.solnorix.downloader.provider.DownloadInfo toModel(BaseModelContainer<com.solnorix.downloader.provider.DownloadInfo, ?> container) {
        // Each call builds a fresh DownloadInfo and fills all 17 fields through its setters from
        // the container's current values, with string columns left null wherever the container
        // holds null.
        com.solnorix.downloader.provider.DownloadInfo model = new com.solnorix.downloader.provider.DownloadInfo();

        model.setUri(container.getStringValue("uri"));

        model.setTag(container.getStringValue("tag"));

        model.setExtra(container.getStringValue("extra"));

        model.setRealUri(container.getStringValue("realUri"));

        model.setMd5(container.getStringValue("md5"));

        model.setSize(container.getLngValue("size"));

        model.setFilePath(container.getStringValue("filePath"));

        model.setProgress(container.getLngValue("progress"));

        model.setStepId(container.getIntValue("stepId"));

        model.setTaskId(container.getIntValue("taskId"));

        model.setStateId(container.getIntValue("stateId"));

        model.setErrorId(container.getIntValue("errorId"));

        model.setErrorMsg(container.getStringValue("errorMsg"));

        model.setFileFromId(container.getIntValue("fileFromId"));

        model.setCreateTime(container.getLngValue("createTime"));

        model.setCompleteTime(container.getLngValue("completeTime"));

        model.setCostTime(container.getLngValue("costTime"));

        return model;
    }

    @SuppressWarnings("Duplicates")
    @Override
    public final void loadFromCursor(Cursor cursor, BaseModelContainer<com.solnorix.downloader.provider.DownloadInfo, ?> container) {
        // getColumnIndex returns -1 when the cursor's projection lacks the column, and the -1 test
        // comes first so isNull is never called with that index. A missing column and an SQL NULL
        // both end in putDefault, so a cursor that selects only uri and stateId leaves the other
        // 15 keys at their defaults.
        int index_uri = cursor.getColumnIndex("uri");
        if (index_uri != -1 && !cursor.isNull(index_uri)) {
            container.put("uri", cursor.getString(index_uri));
        } else {
            container.putDefault("uri");
        }

        int index_tag = cursor.getColumnIndex("tag");
        if (index_tag != -1 && !cursor.isNull(index_tag)) {
            container.put("tag", cursor.getString(index_tag));
        } else {
            container.putDefault("tag");
        }

        int index_extra = cursor.getColumnIndex("extra");
        if (index_extra != -1 && !cursor.isNull(index_extra)) {
            container.put("extra", cursor.getString(index_extra));
        } else {
            container.putDefault("extra");
        }

        int index_realUri = cursor.getColumnIndex("realUri");
        if (index_realUri != -1 && !cursor.isNull(index_realUri)) {
            container.put("realUri", cursor.getString(index_realUri));
        } else {
            container.putDefault("realUri");
        }

        int index_md5 = cursor.getColumnIndex("md5");
        if (index_md5 != -1 && !cursor.isNull(index_md5)) {
            container.put("md5", cursor.getString(index_md5));
        } else {
            container.putDefault("md5");
        }

        int index_size = cursor.getColumnIndex("size");
        if (index_size != -1 && !cursor.isNull(index_size)) {
            // Long columns are read with getLong and int columns with getInt, matching the types
            // registered in the constructor.
            container.put("size", cursor.getLong(index_size));
        } else {
            container.putDefault("size");
        }

        int index_filePath = cursor.getColumnIndex("filePath");
        if (index_filePath != -1 && !cursor.isNull(index_filePath)) {
            container.put("filePath", cursor.getString(index_filePath));
        } else {
            container.putDefault("filePath");
        }

        int index_progress = cursor.getColumnIndex("progress");
        if (index_progress != -1 && !cursor.isNull(index_progress)) {
            container.put("progress", cursor.getLong(index_progress));
        } else {
            container.putDefault("progress");
        }

        int index_stepId = cursor.getColumnIndex("stepId");
        if (index_stepId != -1 && !cursor.isNull(index_stepId)) {
            container.put("stepId", cursor.getInt(index_stepId));
        } else {
            container.putDefault("stepId");
        }

        int index_taskId = cursor.getColumnIndex("taskId");
        if (index_taskId != -1 && !cursor.isNull(index_taskId)) {
            container.put("taskId", cursor.getInt(index_taskId));
        } else {
            container.putDefault("taskId");
        }

        int index_stateId = cursor.getColumnIndex("stateId");
        if (index_stateId != -1 && !cursor.isNull(index_stateId)) {
            container.put("stateId", cursor.getInt(index_stateId));
        } else {
            container.putDefault("stateId");
        }

        int index_errorId = cursor.getColumnIndex("errorId");
        if (index_errorId != -1 && !cursor.isNull(index_errorId)) {
            container.put("errorId", cursor.getInt(index_errorId));
        } else {
            container.putDefault("errorId");
        }

        int index_errorMsg = cursor.getColumnIndex("errorMsg");
        if (index_errorMsg != -1 && !cursor.isNull(index_errorMsg)) {
            container.put("errorMsg", cursor.getString(index_errorMsg));
        } else {
            container.putDefault("errorMsg");
        }

        int index_fileFromId = cursor.getColumnIndex("fileFromId");
        if (index_fileFromId != -1 && !cursor.isNull(index_fileFromId)) {
            container.put("fileFromId", cursor.getInt(index_fileFromId));
        } else {
            container.putDefault("fileFromId");
        }

        int index_createTime = cursor.getColumnIndex("createTime");
        if (index_createTime != -1 && !cursor.isNull(index_createTime)) {
            container.put("createTime", cursor.getLong(index_createTime));
        } else {
            container.putDefault("createTime");
        }

        int index_completeTime = cursor.getColumnIndex("completeTime");
        if (index_completeTime != -1 && !cursor.isNull(index_completeTime)) {
            container.put("completeTime", cursor.getLong(index_completeTime));
        } else {
            container.putDefault("completeTime");
        }

        int index_costTime = cursor.getColumnIndex("costTime");
        if (index_costTime != -1 && !cursor.isNull(index_costTime)) {
            container.put("costTime", cursor.getLong(index_costTime));
        } else {
            container.putDefault("costTime");
        }
    }


    @Override
    public final ForeignKeyContainer<com.solnorix.downloader.provider.DownloadInfo> toForeignKeyContainer(com.solnorix.downloader.provider.DownloadInfo model) {
        // The reference holds only uri, the single key column, so the other 16 fields of the model
        // are not carried into the foreign-key container.
        ForeignKeyContainer<com.solnorix.downloader.provider.DownloadInfo> foreignKeyContainer
                = new ForeignKeyContainer<com.solnorix.downloader.provider.DownloadInfo>(com.solnorix.downloader.provider.DownloadInfo.class);

        foreignKeyContainer.put(DownloadInfo_Table.uri, model.getUri());

        return foreignKeyContainer;
    }

}
