package com.beltetia.client.wxapi;

import android.content.Intent;

import com.solnorix.phantom.library.proxy.ActivityHostProxy;

/**
 * Forwards to the activity of the same class name in the wallet plugin.
 */
public class WXPayEntryActivity extends ActivityHostProxy {

    /**
     * The plugin activity has the same fully qualified class name, so only the package differs.
     */
    private static final String walletActivityClassName = WXPayEntryActivity.class.getName();

    @Override
    public Intent getTargetIntent() {
        // Copying the incoming intent carries its action and extras to the plugin.
        final Intent intent = new Intent(getIntent());
        intent.setClassName("com.solnorix.phantom.plugin.wallet", walletActivityClassName);
        return intent;
    }
}
