/*
 * Publishes one remote method, selectImage, under the service name SelectImageService, version 1.
 * The call is handed straight to PictureBridgeActivity.open with the caller's activity, picture
 * path and callback.
 */
package com.beltetia.client.osgiservice;

import android.app.Activity;

import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;
import com.beltetia.client.plugins.activity.PictureBridgeActivity;

@PhantomService(name = "SelectImageService",
        version = 1)
public class SelectImageServiceImpl {
    @RemoteMethod(name = "selectImage")
    public void selectImage(Activity activity, String picturePath, HostService.Callback callback) {

        PictureBridgeActivity.open(activity, picturePath, callback);
    }
}
