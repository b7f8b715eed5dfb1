/*
 * Persists the POI pick history as one JSON list in app preferences under key_customer_address;
 * PoiSearchActivity reads and rewrites the list as a whole.
 */
package com.beltetia.client.activity.map;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.io.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存客户输入地址
 */
public final class CustomerAddressStore {

    public static List<PoiResult> getSavedAddresses() {
        // A missing or empty entry yields a new empty ArrayList, which callers can add to
        // directly.
        String addresses = PreferenceUtils.open(AppContext.getContext())
                .getString("key_customer_address", "");
        if (!TextUtils.isEmpty(addresses)) {
            return new Gson().fromJson(addresses, new TypeToken<List<PoiResult>>() {
            }.getType());
        } else {
            return new ArrayList<>();
        }
    }

    public static void saveAddresses(List<PoiResult> results) {
        // Overwrites the stored list as a whole, so saving an empty list clears the history.
        PreferenceUtils.open(AppContext.getContext())
                .putString("key_customer_address", new Gson().toJson(results))
                .save();
    }
}
