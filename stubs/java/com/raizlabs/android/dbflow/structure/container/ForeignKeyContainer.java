// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; a container holding the key columns of a model.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;

import java.util.Map;

public class ForeignKeyContainer<T> extends b<T, Map<String, Object>> {

    public ForeignKeyContainer(Class<T> table) {
        super(table);
    }

    public void a(BaseProperty property, Object value) {
        a(property.getCursorKey(), value);
    }
}
