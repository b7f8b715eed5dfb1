// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; a column or expression usable in a query.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The SQL text of the column or expression. */
    String getQuery();
}
