// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; a long column.
package com.raizlabs.android.dbflow.sql.language.property;

public class LongProperty extends BaseProperty {

    public LongProperty(Class<?> table, String name) {
        super(table, name);
    }
}
