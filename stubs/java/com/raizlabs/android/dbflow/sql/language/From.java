// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; SELECT ... FROM table WHERE ..., run on the database.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class From<T> {

    private final String columns;
    private final Class<T> table;
    private final ConditionGroup where = ConditionGroup.clause();

    From(String columns, Class<T> table) {
        this.columns = columns;
        this.table = table;
    }

    /** Adds a condition, joined with AND. */
    public From<T> where(SQLCondition condition) {
        where.and(condition);
        return this;
    }

    /** The rows as models. */
    public List<T> queryList() {
        return query(null);
    }

    /** The first row as a model, or null. */
    public T querySingle() {
        List<T> list = query("1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first column of the first row as a number (e.g. a count). */
    public long count(DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<String>();
        Cursor cursor = wrapper.rawQuery(sql(args, null), args.toArray(new String[args.size()]));
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private List<T> query(String limit) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<String> args = new ArrayList<String>();
        Cursor cursor = FlowManager.getDatabase().rawQuery(sql(args, limit), args.toArray(new String[args.size()]));
        List<T> list = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private String sql(List<String> args, String limit) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        StringBuilder sql = new StringBuilder("SELECT ").append(columns).append(" FROM ").append(tableName);
        if (!where.isEmpty()) {
            sql.append(" WHERE ");
            where.appendTo(sql, args);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        return sql.toString();
    }
}
