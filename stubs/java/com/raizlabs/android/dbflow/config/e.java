// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; the configuration FlowManager is started with.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class e {

    final Context context;

    e(a_2 builder) {
        this.context = builder.context;
    }

    public static class a_2 {
        final Context context;

        public a_2(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public e a() {
            return new e(this);
        }
    }
}
