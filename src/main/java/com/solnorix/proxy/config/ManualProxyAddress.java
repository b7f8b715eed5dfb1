/*
 * Reads the encrypted manual proxy address saved in the "prefs_proxy_address" preferences and
 * decrypts it through HostDecryptor. Returns null when nothing is stored or the stored value is
 * empty.
 */
package com.solnorix.proxy.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solnorix.proxy.HostDecryptor;
import com.solnorix.utils.AppContext;

public class ManualProxyAddress {

    public static String getManualProxy() {
        String proxy = null;

        final Context context = AppContext.getContext();
        final SharedPreferences prefs = context.getSharedPreferences("prefs_proxy_address", Context.MODE_PRIVATE);
        String eHostAddress = prefs.getString("manual_proxy_address", null);
        if (!TextUtils.isEmpty(eHostAddress)) {
            proxy = HostDecryptor.decrypt(eHostAddress);
        }

        return proxy;
    }

}
