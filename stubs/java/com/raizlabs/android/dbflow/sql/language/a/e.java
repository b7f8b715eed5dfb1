// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; a column holding values of type T.
package com.raizlabs.android.dbflow.sql.language.a;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class e<T> extends a_2 {

    public e(Class<?> table, String name) {
        super(table, name);
    }

    /** column = value */
    public Condition a(T value) {
        return new Condition(getQuery(), "=", value);
    }
}
