// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; the configuration FlowManager is started with.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public class FlowConfig {

    final Context context;

    FlowConfig(Builder builder) {
        this.context = builder.context;
    }

    public static class Builder {
        final Context context;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
