// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; the adapter between a model container and its table.
package com.raizlabs.android.dbflow.structure.container;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public abstract class ModelContainerAdapter<T> {

    protected final Map<String, Class<?>> columnMap = new HashMap<String, Class<?>>();

    protected ModelContainerAdapter(DatabaseHolder holder) {
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract void bindToInsertValues(ContentValues values, BaseModelContainer<T, ?> container);

    public abstract void bindToContentValues(ContentValues values, BaseModelContainer<T, ?> container);

    public abstract void bindToInsertStatement(DatabaseStatement statement, BaseModelContainer<T, ?> container, int start);

    public abstract void bindToStatement(DatabaseStatement statement, BaseModelContainer<T, ?> container);

    public abstract boolean exists(BaseModelContainer<T, ?> container, DatabaseWrapper wrapper);

    public abstract ConditionGroup getPrimaryConditionClause(BaseModelContainer<T, ?> container);

    public abstract T toModel(BaseModelContainer<T, ?> container);

    public abstract void loadFromCursor(Cursor cursor, BaseModelContainer<T, ?> container);

    public abstract ForeignKeyContainer<T> toForeignKeyContainer(T model);
}
