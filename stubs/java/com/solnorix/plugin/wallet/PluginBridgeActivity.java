// Stand-in for the wallet plugin's entry (com.solnorix.plugin.wallet.PluginBridgeActivity of plugin
// com.solnorix.phantom.plugin.wallet): the plugin's code can't be had and the plugin host runs none,
// so this payment service pays nothing. It answers at once: unpaid (RESULT_CANCELED), so the
// caller's cancelled-payment path runs. Only test code may make it answer paid (RESULT_OK), by the
// system property "wallet.paid" = "true". The answer carries the wallet's origin_request_code.
package com.solnorix.plugin.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PluginBridgeActivity extends Activity {

    /** The request code the wallet hands back for a payment. */
    static final int PAYMENT_REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean paid = Boolean.getBoolean("wallet.paid");
        setResult(paid ? RESULT_OK : RESULT_CANCELED,
                new Intent().putExtra("origin_request_code", PAYMENT_REQUEST_CODE));
        finish();
    }
}
