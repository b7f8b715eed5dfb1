/*
 * Routes plugin navigation requests by operation number. Operation 0 is forwarded to
 * PluginServiceBridgeActivity with its args and callback, operation 10 opens the address picker on
 * the top activity, and any other number gets an operation-not-found error.
 */
package com.beltetia.client.osgiservice;

import android.app.Activity;

import com.solnorix.app.ActivityStack;
import com.solnorix.host.HostService;
import com.solnorix.host.impl.HostServiceImpl;
import com.solnorix.widget.addresslayout.AddressSelectActivity;
import com.solnorix.widget.addresslayout.AddressSelectConfig;
import com.solnorix.widget.addresslayout.AddressSelectNotifier;
import com.beltetia.client.plugins.activity.PluginServiceBridgeActivity;

public class NavigationServiceImpl
        implements HostService.NavigationService,
        HostServiceImpl.Service {

    @Override
    public String call(final int operation, String args, final HostService.Callback callback) throws Exception {
        switch (operation) {
            case 0:
                return PluginServiceBridgeActivity.startAction(operation, args, callback);
            case 10:
                return navigateToAddressSelectActivity(args, callback);
        }

        return HostServiceImpl.responseErrorOperationNotFound("NavigationService", operation);
    }

    /**
     * jsonString must be an integer string giving the picker level. A non-number makes parseInt
     * throw, and the catch below returns that as a host-internal error.
     */
    private String navigateToAddressSelectActivity(String jsonString, final HostService.Callback callback) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        try {
            // The listener is registered before the picker starts and removes itself after the
            // first address it receives, so each call delivers at most one address.
            AddressSelectNotifier.getInstance().setListener(new AddressSelectNotifier.UpdateListener<String>() {

                @Override
                public void onUpdate(String address) {
                    if (callback != null) {
                        callback.onData(address);
                    }
                    AddressSelectNotifier.getInstance().clearListener();
                }
            });

            AddressSelectConfig standard = new AddressSelectConfig()
                    .setIncludeCountry(false)
                    .setLevel(Integer.parseInt(jsonString))
                    .setIncludeProvince(false)
                    .setIncludeCity(false);
            AddressSelectActivity.start(activity, standard);
            // Returns OK with empty data right away; the chosen address reaches the callback later
            // through the listener.
            return HostServiceImpl.responseOkWithEmptyData();
        } catch (Exception e) {
            // Clears the listener registered above when setup fails, so no stale callback stays on
            // the shared notifier.
            AddressSelectNotifier.getInstance().clearListener();
            return HostServiceImpl.responseError(HostService.Response.ERR_HOST_INTERNAL.status, HostService.Response.ERR_HOST_INTERNAL.msg + e);
        }
    }

}
