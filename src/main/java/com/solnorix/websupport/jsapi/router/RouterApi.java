/*
 * Bridge that opens app screens by router URL, either plainly or for a result passed to a named JS
 * function. openForResult stores that name, and the host must forward its onActivityResult here.
 * That call answers the stored function once for REQUEST_CODE and then clears it. Only one name is
 * kept, so a second openForResult before the first result arrives replaces the first.
 */
package com.solnorix.websupport.jsapi.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.activityrouter.RouterCallback;
import com.solnorix.urlcommand.command.UrlCommand;
import com.solnorix.websupport.JavascriptApi;
import com.solnorix.websupport.callback.ActivityResultListener;

import org.json.JSONObject;

/**
 * JS API "WLRouter": opens app screens by router URL (wlqq://activity/...). With a callback
 * the screen is opened for a result, which the callback gets as
 * {"resultCode":n,"data":{extras}}.
 */
public class RouterApi extends JavascriptApi implements ActivityResultListener {
    /**
     * The host's onActivityResult must pass this code for a result to reach the page.
     */
    public static final int REQUEST_CODE = 0x5701;

    private volatile String resultFunction;

    @JavascriptInterface
    public void open(final String url) {
        ActivityRouter.open(getContext(), url, null);
    }

    @JavascriptInterface
    public void openForResult(final String url, final String callback) {
        Activity activity = getActivity();
        if (activity == null) {
            // Without an Activity no result can come back, so the callback gets -1 at once.
            callJs(callback, result(-1, "no screen", null).toString());
            return;
        }
        // The name is stored before routing so an arriving result finds it.
        resultFunction = callback;
        ActivityRouter.openForResult(activity, url, REQUEST_CODE, new RouterCallback() {
            @Override
            public void callback(UrlCommand.CommandStatus status) {
                if (status == UrlCommand.CommandStatus.Failure) {
                    // A failed route opened no screen, so the name is cleared and the failure is
                    // sent instead.
                    resultFunction = null;
                    callJs(callback, result(-1, "route failed", null).toString());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The field is read once, so the check and the call below use the same name even if
        // another thread changes it.
        String function = resultFunction;
        if (requestCode != REQUEST_CODE || function == null) {
            return;
        }
        resultFunction = null;
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", resultCode);
            JSONObject extras = new JSONObject();
            Bundle bundle = data == null ? null : data.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    // wrap turns each extra into a JSON-ready value, for example an int stays a
                    // number. A value it cannot wrap comes back null, and putting null leaves that
                    // key out.
                    extras.put(key, JSONObject.wrap(bundle.get(key)));
                }
            }
            json.put("data", extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callJs(function, json.toString());
    }
}
