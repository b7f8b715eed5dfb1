package com.solnorix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Camera access for systems before API 9: one camera at most, the back one, which Camera.open()
 * opens whatever id is asked for.
 */
@SuppressWarnings("deprecation")
public class LegacyCameraApi implements CameraHelper.CameraApi {

    private final boolean hasCamera;

    public LegacyCameraApi(Context context) {
        hasCamera = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    public int getCameraCount() {
        return hasCamera ? 1 : 0;
    }

    @Override
    public Camera openCamera(int cameraId) {
        return Camera.open();
    }

    @Override
    public boolean hasCameraFacing(int facing) {
        return hasCamera && facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }
}
