// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; a container holding the key columns of a model.
package com.raizlabs.android.dbflow.structure.container;

import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;

import java.util.Map;

public class ForeignKeyContainer<T> extends BaseModelContainer<T, Map<String, Object>> {

    public ForeignKeyContainer(Class<T> table) {
        super(table);
    }

    public void put(BaseProperty property, Object value) {
        put(property.getCursorKey(), value);
    }
}
