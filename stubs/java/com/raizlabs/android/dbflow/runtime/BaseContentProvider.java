// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; the content provider base, of which only the property converter is used.
package com.raizlabs.android.dbflow.runtime;

import android.content.ContentProvider;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public abstract class BaseContentProvider extends ContentProvider {

    public interface PropertyConverter {
        IProperty fromName(String name);
    }
}
