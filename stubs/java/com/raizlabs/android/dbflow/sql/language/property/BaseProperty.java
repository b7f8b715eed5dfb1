// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; a column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public abstract class BaseProperty implements IProperty {

    protected final Class<?> table;
    protected final String name;

    protected BaseProperty(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    /** The plain column name, as used for ContentValues and cursors. */
    public String getCursorKey() {
        return name;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }
}
