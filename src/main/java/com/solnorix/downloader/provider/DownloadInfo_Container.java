package com.solnorix.downloader.provider;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.container.ForeignKeyContainer;
import com.raizlabs.android.dbflow.structure.container.b;
import com.raizlabs.android.dbflow.structure.container.c;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Binds the columns of {@link DownloadInfo} to and from a model container {@link b}.
 */

public final class DownloadInfo_Container extends c<com.solnorix.downloader.provider.DownloadInfo> {

    /**
     * Every column name registered here is repeated as a literal key in the bind, load and toModel
     * methods below, so renaming or adding a column means changing all of them together.
     * databaseDefinition is not used by this constructor.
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

    /**
     * The name is returned already wrapped in backticks, the same quoted form that
     * DownloadInfo_Table.getProperty matches column names against.
     */
    @Override
    public final String getTableName() {

        return "`DownloadInfo`";
    }

    /**
     * Every column gets a key in values. String columns get an explicit null when absent rather
     * than being left out, and int and long columns are always written.
     */
    @Override
    public final void bindToInsertValues(ContentValues values, b<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer) {

        String uri = modelContainer.e("uri");
        if (uri != null) {
            values.put(DownloadInfo_Table.uri.getCursorKey(), uri);
        } else {
            values.putNull(DownloadInfo_Table.uri.getCursorKey());
        }

        String tag = modelContainer.e("tag");
        if (tag != null) {
            values.put(DownloadInfo_Table.tag.getCursorKey(), tag);
        } else {
            values.putNull(DownloadInfo_Table.tag.getCursorKey());
        }

        String extra = modelContainer.e("extra");
        if (extra != null) {
            values.put(DownloadInfo_Table.extra.getCursorKey(), extra);
        } else {
            values.putNull(DownloadInfo_Table.extra.getCursorKey());
        }

        String realUri = modelContainer.e("realUri");
        if (realUri != null) {
            values.put(DownloadInfo_Table.realUri.getCursorKey(), realUri);
        } else {
            values.putNull(DownloadInfo_Table.realUri.getCursorKey());
        }

        String md5 = modelContainer.e("md5");
        if (md5 != null) {
            values.put(DownloadInfo_Table.md5.getCursorKey(), md5);
        } else {
            values.putNull(DownloadInfo_Table.md5.getCursorKey());
        }

        // Primitive long and int columns have no null branch, so a value is always written for
        // them.
        long size = modelContainer.d("size");
        values.put(DownloadInfo_Table.size.getCursorKey(), Long.valueOf(size));

        String filePath = modelContainer.e("filePath");
        if (filePath != null) {
            values.put(DownloadInfo_Table.filePath.getCursorKey(), filePath);
        } else {
            values.putNull(DownloadInfo_Table.filePath.getCursorKey());
        }

        long progress = modelContainer.d("progress");
        values.put(DownloadInfo_Table.progress.getCursorKey(), Long.valueOf(progress));

        int stepId = modelContainer.c("stepId");
        values.put(DownloadInfo_Table.stepId.getCursorKey(), Integer.valueOf(stepId));

        int taskId = modelContainer.c("taskId");
        values.put(DownloadInfo_Table.taskId.getCursorKey(), Integer.valueOf(taskId));

        int stateId = modelContainer.c("stateId");
        values.put(DownloadInfo_Table.stateId.getCursorKey(), Integer.valueOf(stateId));

        int errorId = modelContainer.c("errorId");
        values.put(DownloadInfo_Table.errorId.getCursorKey(), Integer.valueOf(errorId));

        String errorMsg = modelContainer.e("errorMsg");
        if (errorMsg != null) {
            values.put(DownloadInfo_Table.errorMsg.getCursorKey(), errorMsg);
        } else {
            values.putNull(DownloadInfo_Table.errorMsg.getCursorKey());
        }

        int fileFromId = modelContainer.c("fileFromId");
        values.put(DownloadInfo_Table.fileFromId.getCursorKey(), Integer.valueOf(fileFromId));

        long createTime = modelContainer.d("createTime");
        values.put(DownloadInfo_Table.createTime.getCursorKey(), Long.valueOf(createTime));

        long completeTime = modelContainer.d("completeTime");
        values.put(DownloadInfo_Table.completeTime.getCursorKey(), Long.valueOf(completeTime));

        long costTime = modelContainer.d("costTime");
        values.put(DownloadInfo_Table.costTime.getCursorKey(), Long.valueOf(costTime));
    }

    /**
     * Update values are the same as insert values and include the uri primary key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, b<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer) {
        bindToInsertValues(values, modelContainer);
    }

    /**
     * Positions run from 1 + start to 17 + start, in the same column order as
     * DownloadInfo_Table.getAllColumnProperties. For example, with start 2, uri binds at 3 and
     * costTime at 19. Reordering a column here without reordering the other lists would bind
     * values to the wrong placeholders.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, b<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer, int start) {

        String uri = modelContainer.e("uri");
        if (uri != null) {
            statement.bindString(1 + start, uri);
        } else {
            // A null string takes the one-argument form instead of passing null through.
            statement.bindNull(1 + start);
        }

        String tag = modelContainer.e("tag");
        if (tag != null) {
            statement.bindString(2 + start, tag);
        } else {
            statement.bindNull(2 + start);
        }

        String extra = modelContainer.e("extra");
        if (extra != null) {
            statement.bindString(3 + start, extra);
        } else {
            statement.bindNull(3 + start);
        }

        String realUri = modelContainer.e("realUri");
        if (realUri != null) {
            statement.bindString(4 + start, realUri);
        } else {
            statement.bindNull(4 + start);
        }

        String md5 = modelContainer.e("md5");
        if (md5 != null) {
            statement.bindString(5 + start, md5);
        } else {
            statement.bindNull(5 + start);
        }

        // Positions 6, 8 to 12 and 14 to 17 hold primitives, so they have no null branch.
        statement.bindLong(6 + start, modelContainer.d("size"));

        String filePath = modelContainer.e("filePath");
        if (filePath != null) {
            statement.bindString(7 + start, filePath);
        } else {
            statement.bindNull(7 + start);
        }

        statement.bindLong(8 + start, modelContainer.d("progress"));

        statement.bindLong(9 + start, modelContainer.c("stepId"));

        statement.bindLong(10 + start, modelContainer.c("taskId"));

        statement.bindLong(11 + start, modelContainer.c("stateId"));

        statement.bindLong(12 + start, modelContainer.c("errorId"));

        String errorMsg = modelContainer.e("errorMsg");
        if (errorMsg != null) {
            statement.bindString(13 + start, errorMsg);
        } else {
            statement.bindNull(13 + start);
        }

        statement.bindLong(14 + start, modelContainer.c("fileFromId"));

        statement.bindLong(15 + start, modelContainer.d("createTime"));

        statement.bindLong(16 + start, modelContainer.d("completeTime"));

        statement.bindLong(17 + start, modelContainer.d("costTime"));
    }

    /**
     * Binding starts at offset 0, so uri takes position 1.
     */
    @Override
    public final void bindToStatement(DatabaseStatement statement, b<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer) {
        bindToInsertStatement(statement, modelContainer, 0);
    }

    /**
     * Existence is decided by the uri primary-key clause alone and holds when the result is
     * greater than 0. The other columns are not compared, so a row with the same uri counts as
     * existing even if every other field differs.
     */
    @Override
    public final boolean exists(b<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer, DatabaseWrapper wrapper) {

        return new Select(Method.count())
                .from(com.solnorix.downloader.provider.DownloadInfo.class)
                .where(getPrimaryConditionClause(modelContainer))
                .count(wrapper) > 0;
    }

    /**
     * The clause holds only uri, matching the single primary key declared in DownloadInfo_Table.
     */
    @Override
    public final ConditionGroup getPrimaryConditionClause(b<com.solnorix.downloader.provider.DownloadInfo, ?> modelContainer) {
        ConditionGroup clause = ConditionGroup.clause();

        clause.and(DownloadInfo_Table.uri.eq(
                modelContainer.e("uri")));
        return clause;
    }


    /**
     * A new DownloadInfo is built on every call. Each setter reads the same key that
     * loadFromCursor and bindToInsertValues use for that column.
     */
    @Override
    public final com.solnorix.downloader.provider.DownloadInfo toModel(b<com.solnorix.downloader.provider.DownloadInfo, ?> container) {
        com.solnorix.downloader.provider.DownloadInfo model = new com.solnorix.downloader.provider.DownloadInfo();

        model.setUri(container.e("uri"));

        model.setTag(container.e("tag"));

        model.setExtra(container.e("extra"));

        model.setRealUri(container.e("realUri"));

        model.setMd5(container.e("md5"));

        model.setSize(container.d("size"));

        model.setFilePath(container.e("filePath"));

        model.setProgress(container.d("progress"));

        model.setStepId(container.c("stepId"));

        model.setTaskId(container.c("taskId"));

        model.setStateId(container.c("stateId"));

        model.setErrorId(container.c("errorId"));

        model.setErrorMsg(container.e("errorMsg"));

        model.setFileFromId(container.c("fileFromId"));

        model.setCreateTime(container.d("createTime"));

        model.setCompleteTime(container.d("completeTime"));

        model.setCostTime(container.d("costTime"));

        return model;
    }

    /**
     * Columns are looked up by name, so a cursor that carries only some of the columns is
     * accepted. A column missing from the cursor (getColumnIndex returns -1) and a NULL value take
     * the same branch.
     */
    @SuppressWarnings("Duplicates")
    @Override
    public final void loadFromCursor(Cursor cursor, b<com.solnorix.downloader.provider.DownloadInfo, ?> container) {
        int index_uri = cursor.getColumnIndex("uri");
        if (index_uri != -1 && !cursor.isNull(index_uri)) {
            container.a("uri", cursor.getString(index_uri));
        } else {
            container.b("uri");
        }

        int index_tag = cursor.getColumnIndex("tag");
        if (index_tag != -1 && !cursor.isNull(index_tag)) {
            container.a("tag", cursor.getString(index_tag));
        } else {
            container.b("tag");
        }

        int index_extra = cursor.getColumnIndex("extra");
        if (index_extra != -1 && !cursor.isNull(index_extra)) {
            container.a("extra", cursor.getString(index_extra));
        } else {
            container.b("extra");
        }

        int index_realUri = cursor.getColumnIndex("realUri");
        if (index_realUri != -1 && !cursor.isNull(index_realUri)) {
            container.a("realUri", cursor.getString(index_realUri));
        } else {
            container.b("realUri");
        }

        int index_md5 = cursor.getColumnIndex("md5");
        if (index_md5 != -1 && !cursor.isNull(index_md5)) {
            container.a("md5", cursor.getString(index_md5));
        } else {
            container.b("md5");
        }

        // isNull is checked before getLong or getInt because Cursor leaves their result on a NULL
        // value implementation-defined. Without the check, a NULL size could be read as 0.
        int index_size = cursor.getColumnIndex("size");
        if (index_size != -1 && !cursor.isNull(index_size)) {
            container.a("size", cursor.getLong(index_size));
        } else {
            container.b("size");
        }

        int index_filePath = cursor.getColumnIndex("filePath");
        if (index_filePath != -1 && !cursor.isNull(index_filePath)) {
            container.a("filePath", cursor.getString(index_filePath));
        } else {
            container.b("filePath");
        }

        int index_progress = cursor.getColumnIndex("progress");
        if (index_progress != -1 && !cursor.isNull(index_progress)) {
            container.a("progress", cursor.getLong(index_progress));
        } else {
            container.b("progress");
        }

        int index_stepId = cursor.getColumnIndex("stepId");
        if (index_stepId != -1 && !cursor.isNull(index_stepId)) {
            container.a("stepId", cursor.getInt(index_stepId));
        } else {
            container.b("stepId");
        }

        int index_taskId = cursor.getColumnIndex("taskId");
        if (index_taskId != -1 && !cursor.isNull(index_taskId)) {
            container.a("taskId", cursor.getInt(index_taskId));
        } else {
            container.b("taskId");
        }

        int index_stateId = cursor.getColumnIndex("stateId");
        if (index_stateId != -1 && !cursor.isNull(index_stateId)) {
            container.a("stateId", cursor.getInt(index_stateId));
        } else {
            container.b("stateId");
        }

        int index_errorId = cursor.getColumnIndex("errorId");
        if (index_errorId != -1 && !cursor.isNull(index_errorId)) {
            container.a("errorId", cursor.getInt(index_errorId));
        } else {
            container.b("errorId");
        }

        int index_errorMsg = cursor.getColumnIndex("errorMsg");
        if (index_errorMsg != -1 && !cursor.isNull(index_errorMsg)) {
            container.a("errorMsg", cursor.getString(index_errorMsg));
        } else {
            container.b("errorMsg");
        }

        int index_fileFromId = cursor.getColumnIndex("fileFromId");
        if (index_fileFromId != -1 && !cursor.isNull(index_fileFromId)) {
            container.a("fileFromId", cursor.getInt(index_fileFromId));
        } else {
            container.b("fileFromId");
        }

        int index_createTime = cursor.getColumnIndex("createTime");
        if (index_createTime != -1 && !cursor.isNull(index_createTime)) {
            container.a("createTime", cursor.getLong(index_createTime));
        } else {
            container.b("createTime");
        }

        int index_completeTime = cursor.getColumnIndex("completeTime");
        if (index_completeTime != -1 && !cursor.isNull(index_completeTime)) {
            container.a("completeTime", cursor.getLong(index_completeTime));
        } else {
            container.b("completeTime");
        }

        int index_costTime = cursor.getColumnIndex("costTime");
        if (index_costTime != -1 && !cursor.isNull(index_costTime)) {
            container.a("costTime", cursor.getLong(index_costTime));
        } else {
            container.b("costTime");
        }
    }


    /**
     * Only the uri primary key is put into the foreign key container. The other fields of model
     * are not carried over.
     */
    @Override
    public final ForeignKeyContainer<com.solnorix.downloader.provider.DownloadInfo> toForeignKeyContainer(com.solnorix.downloader.provider.DownloadInfo model) {
        ForeignKeyContainer<com.solnorix.downloader.provider.DownloadInfo> foreignKeyContainer
                = new ForeignKeyContainer<com.solnorix.downloader.provider.DownloadInfo>(com.solnorix.downloader.provider.DownloadInfo.class);

        foreignKeyContainer.a(DownloadInfo_Table.uri, model.getUri());

        return foreignKeyContainer;
    }

}
