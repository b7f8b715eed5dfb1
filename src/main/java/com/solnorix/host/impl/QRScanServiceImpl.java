package com.solnorix.host.impl;

import android.app.Activity;

import com.beltetia.client.plugins.bridge.QrScanHelper;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;

/**
 * "QRScanService": starts the host's QR capture page for a plugin activity; the result comes back
 * to that activity's onActivityResult (see QrScanHelper).
 */
@PhantomService(name = "com.solnorix.host.QRScanService", version = 1)
public class QRScanServiceImpl {

    @RemoteMethod(name = "startScan")
    public void startScan(Activity activity) {
        if (activity != null) {
            QrScanHelper.startScan(activity);
        }
    }
}
