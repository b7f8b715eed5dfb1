// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; an SQL function used as a result column (COUNT).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {

    private final String query;

    private Method(String query) {
        this.query = query;
    }

    /** COUNT over the given columns, or COUNT(*) without any. */
    public static Method count(IProperty... properties) {
        if (properties == null || properties.length == 0) {
            return new Method("COUNT(*)");
        }
        StringBuilder sb = new StringBuilder("COUNT(");
        for (int i = 0; i < properties.length; i++) {
            sb.append(i == 0 ? "" : ",").append(properties[i].getQuery());
        }
        return new Method(sb.append(')').toString());
    }

    @Override
    public String getQuery() {
        return query;
    }
}
