// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; the entry point. Model adapters are found by name (the model class name plus "_Adapter").
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

public class FlowManager {

    private static DatabaseDefinition database;
    private static final DatabaseHolder HOLDER = new DatabaseHolder();
    private static final Map<Class<?>, ModelAdapter<?>> ADAPTERS = new HashMap<Class<?>, ModelAdapter<?>>();

    public static synchronized void init(FlowConfig config) {
        if (database == null) {
            database = new DatabaseDefinition(config.context);
        }
    }

    public static synchronized DatabaseWrapper getDatabase() {
        if (database == null) {
            throw new IllegalStateException("FlowManager is not initialized");
        }
        return database.getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) ADAPTERS.get(modelClass);
        if (adapter == null) {
            try {
                Class<?> type = Class.forName(modelClass.getName() + "_Adapter", true, modelClass.getClassLoader());
                adapter = (ModelAdapter<T>) type.getConstructor(DatabaseDefinition.class, DatabaseHolder.class).newInstance(database, HOLDER);
            } catch (Exception ex) {
                throw new IllegalArgumentException("No model adapter for " + modelClass.getName(), ex);
            }
            // Each table is created on the first lookup of its adapter, whereas DBFlow itself
            // creates the tables when the database is created.
            getDatabase().execSQL(adapter.getCreationQuery());
            ADAPTERS.put(modelClass, adapter);
        }
        return adapter;
    }
}
