// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served: small replacement over android.database.sqlite; the database holder.
package com.raizlabs.android.dbflow.config;

public class DatabaseHolder {
}
