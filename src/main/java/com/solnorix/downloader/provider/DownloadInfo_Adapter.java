/*
 * DBFlow model adapter that maps DownloadInfo objects onto the seventeen-column DownloadInfo table
 * keyed by uri. Writes go either through ContentValues keyed by column name or through a prepared
 * statement whose positional bindings follow the column order of the INSERT text; reads copy
 * cursor columns back into the model with fallbacks for absent or NULL columns. exists and
 * getPrimaryConditionClause identify a row by uri alone. The column order in
 * bindToInsertStatement, both INSERT strings and the creation query must stay in step, since a
 * shift in one would put values in the wrong columns.
 */
package com.solnorix.downloader.provider;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class DownloadInfo_Adapter extends ModelAdapter<DownloadInfo> {
    /**
     * Only the holder is passed to the superclass; the database definition argument is not read.
     */
    public DownloadInfo_Adapter(DatabaseDefinition databaseDefinition, DatabaseHolder holderDefinition) {
        super(holderDefinition);
    }

    @Override
    public final Class<DownloadInfo> getModelClass() {
        return DownloadInfo.class;
    }

    @Override
    public final String getTableName() {
        // Backticks quote the table name in SQL so it is read as an identifier.
        return "`DownloadInfo`";
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return DownloadInfo_Table.getAllColumnProperties();
    }

    /**
     * Each string column is written as SQL NULL when the getter returns null, so a stale value is
     * never left in the map; numeric columns are written directly without a null check.
     */
    public final void bindToInsertValues(ContentValues values, DownloadInfo model) {
        if (model.getUri() != null) {
            values.put(DownloadInfo_Table.uri.getCursorKey(), model.getUri());
        } else {
            values.putNull(DownloadInfo_Table.uri.getCursorKey());
        }
        if (model.getTag() != null) {
            values.put(DownloadInfo_Table.tag.getCursorKey(), model.getTag());
        } else {
            values.putNull(DownloadInfo_Table.tag.getCursorKey());
        }
        if (model.getExtra() != null) {
            values.put(DownloadInfo_Table.extra.getCursorKey(), model.getExtra());
        } else {
            values.putNull(DownloadInfo_Table.extra.getCursorKey());
        }
        if (model.getRealUri() != null) {
            values.put(DownloadInfo_Table.realUri.getCursorKey(), model.getRealUri());
        } else {
            values.putNull(DownloadInfo_Table.realUri.getCursorKey());
        }
        if (model.getMd5() != null) {
            values.put(DownloadInfo_Table.md5.getCursorKey(), model.getMd5());
        } else {
            values.putNull(DownloadInfo_Table.md5.getCursorKey());
        }
        // size sits between md5 and filePath here, matching its place in the table definition.
        values.put(DownloadInfo_Table.size.getCursorKey(), model.getSize());
        if (model.getFilePath() != null) {
            values.put(DownloadInfo_Table.filePath.getCursorKey(), model.getFilePath());
        } else {
            values.putNull(DownloadInfo_Table.filePath.getCursorKey());
        }
        values.put(DownloadInfo_Table.progress.getCursorKey(), model.getProgress());
        values.put(DownloadInfo_Table.stepId.getCursorKey(), model.getStepId());
        values.put(DownloadInfo_Table.taskId.getCursorKey(), model.getTaskId());
        values.put(DownloadInfo_Table.stateId.getCursorKey(), model.getStateId());
        values.put(DownloadInfo_Table.errorId.getCursorKey(), model.getErrorId());
        if (model.getErrorMsg() != null) {
            values.put(DownloadInfo_Table.errorMsg.getCursorKey(), model.getErrorMsg());
        } else {
            values.putNull(DownloadInfo_Table.errorMsg.getCursorKey());
        }
        values.put(DownloadInfo_Table.fileFromId.getCursorKey(), model.getFileFromId());
        values.put(DownloadInfo_Table.createTime.getCursorKey(), model.getCreateTime());
        values.put(DownloadInfo_Table.completeTime.getCursorKey(), model.getCompleteTime());
        values.put(DownloadInfo_Table.costTime.getCursorKey(), model.getCostTime());
    }

    @Override
    public final void bindToContentValues(ContentValues values, DownloadInfo model) {
        // Updates reuse the insert mapping, so every column, uri included, is written on each
        // update.
        bindToInsertValues(values, model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, DownloadInfo model, int start) {
        // Statement parameters are 1-based and offset by start: with start 0, uri binds to 1, size
        // to 6, errorMsg to 13 and costTime to 17, matching the seventeen placeholders of the
        // INSERT query.
        if (model.getUri() != null) {
            statement.bindString(start + 1, model.getUri());
        } else {
            statement.bindNull(start + 1);
        }
        if (model.getTag() != null) {
            statement.bindString(start + 2, model.getTag());
        } else {
            statement.bindNull(start + 2);
        }
        if (model.getExtra() != null) {
            statement.bindString(start + 3, model.getExtra());
        } else {
            statement.bindNull(start + 3);
        }
        if (model.getRealUri() != null) {
            statement.bindString(start + 4, model.getRealUri());
        } else {
            statement.bindNull(start + 4);
        }
        if (model.getMd5() != null) {
            statement.bindString(start + 5, model.getMd5());
        } else {
            statement.bindNull(start + 5);
        }
        // size is bound as a long at position 6, between md5 and filePath, as in the column list.
        statement.bindLong(start + 6, model.getSize());
        if (model.getFilePath() != null) {
            statement.bindString(start + 7, model.getFilePath());
        } else {
            statement.bindNull(start + 7);
        }
        statement.bindLong(start + 8, model.getProgress());
        statement.bindLong(start + 9, model.getStepId());
        statement.bindLong(start + 10, model.getTaskId());
        statement.bindLong(start + 11, model.getStateId());
        statement.bindLong(start + 12, model.getErrorId());
        // errorMsg is the only string column among the trailing numeric ones, at position 13.
        if (model.getErrorMsg() != null) {
            statement.bindString(start + 13, model.getErrorMsg());
        } else {
            statement.bindNull(start + 13);
        }
        statement.bindLong(start + 14, model.getFileFromId());
        statement.bindLong(start + 15, model.getCreateTime());
        statement.bindLong(start + 16, model.getCompleteTime());
        statement.bindLong(start + 17, model.getCostTime());
    }

    public final void bindToStatement(DatabaseStatement statement, DownloadInfo model) {
        // Binds from position 1 onward, as for a statement holding only this model's columns.
        bindToInsertStatement(statement, model, 0);
    }

    @Override
    public final String getInsertStatementQuery() {
        // Column order here defines the meaning of each positional placeholder bound in
        // bindToInsertStatement.
        return "INSERT INTO `DownloadInfo`(`uri`,`tag`,`extra`,`realUri`,`md5`,`size`,`filePath`,`progress`,`stepId`,`taskId`,`stateId`,`errorId`,`errorMsg`,`fileFromId`,`createTime`,`completeTime`,`costTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Same text as the insert query, so the compiled statement binds identically.
        return "INSERT INTO `DownloadInfo`(`uri`,`tag`,`extra`,`realUri`,`md5`,`size`,`filePath`,`progress`,`stepId`,`taskId`,`stateId`,`errorId`,`errorMsg`,`fileFromId`,`createTime`,`completeTime`,`costTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation harmless. With uri as the primary key, a plain
        // insert of a second row with an existing uri is rejected by SQLite rather than adding a
        // duplicate.
        return "CREATE TABLE IF NOT EXISTS `DownloadInfo`(`uri` TEXT,`tag` TEXT,`extra` TEXT,`realUri` TEXT,`md5` TEXT,`size` INTEGER,`filePath` TEXT,`progress` INTEGER,`stepId` INTEGER,`taskId` INTEGER,`stateId` INTEGER,`errorId` INTEGER,`errorMsg` TEXT,`fileFromId` INTEGER,`createTime` INTEGER,`completeTime` INTEGER,`costTime` INTEGER, PRIMARY KEY(`uri`));";
    }

    @Override
    public final void loadFromCursor(Cursor cursor, DownloadInfo model) {
        // getColumnIndex returns -1 when a column is not in the cursor's projection; such a
        // column, like a NULL one, leaves strings null and numbers 0. For example, a query
        // selecting only uri and tag loads size, progress and costTime as 0.
        int index_uri = cursor.getColumnIndex("uri");
        if (index_uri != -1 && !cursor.isNull(index_uri)) {
            model.setUri(cursor.getString(index_uri));
        } else {
            model.setUri(null);
        }
        int index_tag = cursor.getColumnIndex("tag");
        if (index_tag != -1 && !cursor.isNull(index_tag)) {
            model.setTag(cursor.getString(index_tag));
        } else {
            model.setTag(null);
        }
        int index_extra = cursor.getColumnIndex("extra");
        if (index_extra != -1 && !cursor.isNull(index_extra)) {
            model.setExtra(cursor.getString(index_extra));
        } else {
            model.setExtra(null);
        }
        int index_realUri = cursor.getColumnIndex("realUri");
        if (index_realUri != -1 && !cursor.isNull(index_realUri)) {
            model.setRealUri(cursor.getString(index_realUri));
        } else {
            model.setRealUri(null);
        }
        int index_md5 = cursor.getColumnIndex("md5");
        if (index_md5 != -1 && !cursor.isNull(index_md5)) {
            model.setMd5(cursor.getString(index_md5));
        } else {
            model.setMd5(null);
        }
        int index_size = cursor.getColumnIndex("size");
        if (index_size != -1 && !cursor.isNull(index_size)) {
            model.setSize(cursor.getLong(index_size));
        } else {
            model.setSize(0L);
        }
        int index_filePath = cursor.getColumnIndex("filePath");
        if (index_filePath != -1 && !cursor.isNull(index_filePath)) {
            model.setFilePath(cursor.getString(index_filePath));
        } else {
            model.setFilePath(null);
        }
        int index_progress = cursor.getColumnIndex("progress");
        if (index_progress != -1 && !cursor.isNull(index_progress)) {
            // progress and the time columns are read as long, while the id columns such as stepId
            // and stateId are read as int.
            model.setProgress(cursor.getLong(index_progress));
        } else {
            model.setProgress(0L);
        }
        int index_stepId = cursor.getColumnIndex("stepId");
        if (index_stepId != -1 && !cursor.isNull(index_stepId)) {
            model.setStepId(cursor.getInt(index_stepId));
        } else {
            model.setStepId(0);
        }
        int index_taskId = cursor.getColumnIndex("taskId");
        if (index_taskId != -1 && !cursor.isNull(index_taskId)) {
            model.setTaskId(cursor.getInt(index_taskId));
        } else {
            model.setTaskId(0);
        }
        int index_stateId = cursor.getColumnIndex("stateId");
        if (index_stateId != -1 && !cursor.isNull(index_stateId)) {
            model.setStateId(cursor.getInt(index_stateId));
        } else {
            model.setStateId(0);
        }
        int index_errorId = cursor.getColumnIndex("errorId");
        if (index_errorId != -1 && !cursor.isNull(index_errorId)) {
            model.setErrorId(cursor.getInt(index_errorId));
        } else {
            model.setErrorId(0);
        }
        int index_errorMsg = cursor.getColumnIndex("errorMsg");
        if (index_errorMsg != -1 && !cursor.isNull(index_errorMsg)) {
            model.setErrorMsg(cursor.getString(index_errorMsg));
        } else {
            model.setErrorMsg(null);
        }
        int index_fileFromId = cursor.getColumnIndex("fileFromId");
        if (index_fileFromId != -1 && !cursor.isNull(index_fileFromId)) {
            model.setFileFromId(cursor.getInt(index_fileFromId));
        } else {
            model.setFileFromId(0);
        }
        int index_createTime = cursor.getColumnIndex("createTime");
        if (index_createTime != -1 && !cursor.isNull(index_createTime)) {
            model.setCreateTime(cursor.getLong(index_createTime));
        } else {
            model.setCreateTime(0L);
        }
        int index_completeTime = cursor.getColumnIndex("completeTime");
        if (index_completeTime != -1 && !cursor.isNull(index_completeTime)) {
            model.setCompleteTime(cursor.getLong(index_completeTime));
        } else {
            model.setCompleteTime(0L);
        }
        int index_costTime = cursor.getColumnIndex("costTime");
        if (index_costTime != -1 && !cursor.isNull(index_costTime)) {
            model.setCostTime(cursor.getLong(index_costTime));
        } else {
            model.setCostTime(0L);
        }
    }

    @Override
    public final boolean exists(DownloadInfo model, DatabaseWrapper wrapper) {
        // Runs a COUNT over rows whose uri equals the model's uri; any count above zero means the
        // row exists.
        return new Select(Method.count()).from(DownloadInfo.class).where(getPrimaryConditionClause(model)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(DownloadInfo model) {
        ConditionGroup clause = ConditionGroup.clause();
        // The condition uses uri alone, the table's only primary key column.
        clause.and(DownloadInfo_Table.uri.eq(model.getUri()));
        return clause;
    }

    @Override
    public final DownloadInfo newInstance() {
        return new DownloadInfo();
    }

    @Override
    public final BaseProperty getProperty(String propertyName) {
        // Property lookup by name is delegated to the generated table class.
        return DownloadInfo_Table.getProperty(propertyName);
    }
}
