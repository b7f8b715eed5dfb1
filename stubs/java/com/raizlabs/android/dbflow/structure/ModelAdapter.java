// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; the adapter between a model class and its table.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class ModelAdapter<T> {

    protected ModelAdapter(DatabaseHolder holder) {
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract T newInstance();

    public abstract BaseProperty getProperty(String propertyName);
}
