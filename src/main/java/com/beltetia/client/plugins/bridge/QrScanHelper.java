/*
 * Starts a QR capture screen and turns its result into an event named after the module id.
 */
package com.beltetia.client.plugins.bridge;

import android.app.Activity;
import android.content.Intent;

import com.qrcode.activity.MipcaActivityCapture;
import com.beltetia.client.user.EventDispatcher;

public final class QrScanHelper {

    public static void startScan(Activity activity) {
        Intent intent = new Intent(activity, MipcaActivityCapture.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 0x1111 is the request code that onScanResult checks.
        activity.startActivityForResult(intent, 0x1111);
    }

    public static void onScanResult(int moduleId, Intent data, int requestCode, int resultCode) {
        if (requestCode == 0x1111) {
            String result = null;
            if (resultCode == Activity.RESULT_OK) {
                result = data.getExtras().getString("result");
            }
            // A non-OK result dispatches an empty string, so listeners get a reply whenever the
            // request code matches.
            EventDispatcher.getInstance().dispatch(String.valueOf(moduleId), (result == null) ? "" : result);
        }
    }
}
