// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; a condition on one column.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Condition implements SQLCondition {

    private final String column;
    private final String operator;
    private final Object[] values;

    public Condition(String column, String operator, Object... values) {
        this.column = column;
        this.operator = operator;
        this.values = values;
    }

    @Override
    public void appendTo(StringBuilder sql, List<String> args) {
        sql.append(column);
        if ("=".equals(operator) && values.length == 1 && values[0] == null) {
            sql.append(" IS NULL");
            return;
        }
        if ("IN".equals(operator) || "NOT IN".equals(operator)) {
            sql.append(' ').append(operator).append(" (");
            for (int i = 0; i < values.length; i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(String.valueOf(values[i]));
            }
            sql.append(')');
        } else {
            sql.append(' ').append(operator).append(" ?");
            args.add(String.valueOf(values[0]));
        }
    }
}
