// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; a model held as column values by name.
package com.raizlabs.android.dbflow.structure.container;

import java.util.HashMap;
import java.util.Map;

public class BaseModelContainer<T, D> {

    protected final Class<T> table;
    protected final Map<String, Object> data = new HashMap<String, Object>();

    public BaseModelContainer(Class<T> table) {
        this.table = table;
    }

    public void put(String column, Object value) {
        data.put(column, value);
    }

    /** Sets the column to null. */
    public void putDefault(String column) {
        data.put(column, null);
    }

    public int getIntValue(String column) {
        Object value = data.get(column);
        return value instanceof Number ? ((Number) value).intValue()
                : value == null ? 0 : Integer.parseInt(value.toString());
    }

    public long getLngValue(String column) {
        Object value = data.get(column);
        return value instanceof Number ? ((Number) value).longValue()
                : value == null ? 0L : Long.parseLong(value.toString());
    }

    public String getStringValue(String column) {
        Object value = data.get(column);
        return value == null ? null : value.toString();
    }
}
