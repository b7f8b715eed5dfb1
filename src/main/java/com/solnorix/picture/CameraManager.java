package com.solnorix.picture;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.solnorix.utils.LogUtil;

import java.io.IOException;

/**
 * Holds the device camera for the in-app camera screen: one camera at a time, opened by
 * openCamera and given back by release.
 */
@SuppressWarnings("deprecation")
public class CameraManager {

    private static final String TAG = "CameraManager";
    private static CameraManager sInst;

    private Camera camera;

    private CameraManager() {
    }

    public static synchronized CameraManager getInst() {
        if (sInst == null) {
            sInst = new CameraManager();
        }
        return sInst;
    }

    /**
     * Opens the back camera, or the first one when there is no back camera.
     *
     * @return false when the device has no camera or it cannot be opened (in use, no permission)
     */
    public synchronized boolean openCamera(Context context) {
        if (camera != null) {
            return true;
        }
        if (context == null
                || !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return false;
        }
        try {
            camera = Camera.open();
            if (camera == null && Camera.getNumberOfCameras() > 0) {
                camera = Camera.open(0);
            }
        } catch (RuntimeException e) {
            LogUtil.logVerbose(TAG, "cannot open camera", e);
            camera = null;
        }
        return camera != null;
    }

    public synchronized boolean startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return false;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtil.logVerbose(TAG, "cannot start preview", e);
            return false;
        }
    }

    /**
     * Takes a picture; the JPEG bytes come to callback.
     *
     * @return false when no camera is open
     */
    public synchronized boolean takePicture(Camera.PictureCallback callback) {
        if (camera == null) {
            return false;
        }
        try {
            camera.takePicture(null, null, callback);
            return true;
        } catch (RuntimeException e) {
            LogUtil.logVerbose(TAG, "cannot take picture", e);
            return false;
        }
    }

    public synchronized void release() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                // preview was not running
            }
            camera.release();
            camera = null;
        }
    }
}
