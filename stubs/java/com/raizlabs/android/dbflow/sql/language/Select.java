// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; SELECT.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {

    private final String columns;

    public Select(IProperty... properties) {
        if (properties == null || properties.length == 0) {
            columns = "*";
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < properties.length; i++) {
                sb.append(i == 0 ? "" : ",").append(properties[i].getQuery());
            }
            columns = sb.toString();
        }
    }

    public <T> From<T> from(Class<T> table) {
        return new From<T>(columns, table);
    }
}
