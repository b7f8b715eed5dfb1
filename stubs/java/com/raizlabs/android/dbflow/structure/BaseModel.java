// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; a model that stores itself in its table.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class BaseModel {

    /** Updates the row when it exists, else inserts it. */
    @SuppressWarnings("unchecked")
    public void save() {
        ModelAdapter<BaseModel> adapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        DatabaseWrapper db = FlowManager.getDatabase();
        synchronized (BaseModel.class) {
            ContentValues values = new ContentValues();
            if (adapter.exists(this, db)) {
                adapter.bindToContentValues(values, this);
                List<String> args = new ArrayList<String>();
                StringBuilder where = new StringBuilder();
                adapter.getPrimaryConditionClause(this).appendTo(where, args);
                db.update(adapter.getTableName(), values, where.toString(), args.toArray(new String[args.size()]));
            } else {
                adapter.bindToInsertValues(values, this);
                db.insert(adapter.getTableName(), values);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void delete() {
        ModelAdapter<BaseModel> adapter = (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
        List<String> args = new ArrayList<String>();
        StringBuilder where = new StringBuilder();
        adapter.getPrimaryConditionClause(this).appendTo(where, args);
        FlowManager.getDatabase().delete(adapter.getTableName(), where.toString(), args.toArray(new String[args.size()]));
    }
}
