// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; a long column.
package com.raizlabs.android.dbflow.sql.language.a;

public class d extends a_2 {

    public d(Class<?> table, String name) {
        super(table, name);
    }
}
