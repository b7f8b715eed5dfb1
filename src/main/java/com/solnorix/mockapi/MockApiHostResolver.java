/*
 * Stores one mock host per API path as a string preference in a private preferences file, with the
 * path as the key. Every method ignores a null path: lookups answer false or null, and writes do
 * nothing.
 */
package com.solnorix.mockapi;

import android.content.Context;
import android.content.SharedPreferences;

import com.solnorix.utils.AppContext;

/**
 * The mock hosts chosen per API path, kept in preferences.
 */
public final class MockApiHostResolver {
    private static final MockApiHostResolver INSTANCE = new MockApiHostResolver();

    private MockApiHostResolver() {
    }

    public static MockApiHostResolver getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("prefs_mock_api_hosts", Context.MODE_PRIVATE);
    }

    public boolean hasMockHost(String apiPath) {
        return apiPath != null && prefs().contains(apiPath);
    }

    public String getMockHost(String apiPath) {
        return apiPath == null ? null : prefs().getString(apiPath, null);
    }

    public void setMockHost(String apiPath, String host) {
        if (apiPath != null) {
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so a following getMockHost already sees the new host.
            prefs().edit().putString(apiPath, host).apply();
        }
    }

    public void removeMockHost(String apiPath) {
        if (apiPath != null) {
            prefs().edit().remove(apiPath).apply();
        }
    }
}
