/*
 * Connects a host service request, identified by an integer action, to an on-screen flow and
 * returns the outcome later. startAction registers a listener keyed by the action number as text,
 * launches this activity from the current top activity and replies at once with an empty OK
 * response. A later dispatch under that key delivers the data to the callback. Only action 0 does
 * work here: it starts a QR scan, and onActivityResult hands the outcome to QrScanHelper before
 * finishing.
 */
package com.beltetia.client.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import com.solnorix.app.ActivityStackManager;
import com.solnorix.host.HostService;
import com.solnorix.host.impl.HostServiceImpl;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.plugins.bridge.QrScanHelper;
import com.beltetia.client.user.EventDispatcher;
import com.beltetia.client.user.MessageListener;

public final class PluginServiceBridgeActivity extends AdminBaseActivity {

    private int action = -1;
    private String params = null;

    public static String startAction(final int action, String params, final HostService.Callback callback) {
        MessageListener listener = new MessageListener() {
                @Override
                public void onEvent(String eventId, Object data) {
                    // Event ids are the action number as text. For example, action 0 listens for
                    // "0", which is the id QrScanHelper dispatches for module 0.
                    String moduleId = String.valueOf(action);
                    if (moduleId.equals(eventId)) {
                        if (callback != null) {
                            callback.onData(String.valueOf(data));
                        }
                        // Removes every listener for that id after the first delivery.
                        EventDispatcher.getInstance().removeAllListeners(eventId);
                    }
                }
            };
        try {
            EventDispatcher.getInstance().addListener(String.valueOf(action), listener);

            Activity activity = ActivityStackManager.getInstance().getCurrentActivity();
            Intent intent = new Intent(activity, PluginServiceBridgeActivity.class);
            intent.putExtra("key_action", action);
            if (params != null) {
                intent.putExtra("key_params", params);
            }
            activity.startActivity(intent);
            // This returns before any result exists; the real data reaches callback later.
            return HostServiceImpl.responseOkWithEmptyData();
        } catch (Exception e) {
            // If any step of the launch throws, the listener is unregistered and an error response
            // carrying the exception text is returned.
            EventDispatcher.getInstance().removeListener(String.valueOf(action), listener);
            return HostServiceImpl.responseError(HostService.Response.ERR_HOST_INTERNAL.status,
                    HostService.Response.ERR_HOST_INTERNAL.msg + e);
        }
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.layout_space;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        if (intent.hasExtra("key_action")) {
            action = intent.getIntExtra("key_action", -1);
        }

        if (intent.hasExtra("key_params")) {
            params = intent.getStringExtra("key_params");
        }
    }

    @Override
    protected void initData(final boolean hasLocalData) {
        super.initData(hasLocalData);
        if (hasLocalData) {
            if (action == 0) {
                QrScanHelper.startScan(this);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result finishes the activity. For action 0, the scan helper dispatches first when
        // the request code matches, so the caller also hears back on cancel.
        if (action == 0) {
            QrScanHelper.onScanResult(action, data, requestCode, resultCode);
        }
        finish();
    }
}
