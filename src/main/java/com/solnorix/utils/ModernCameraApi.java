/*
 * Implements CameraApi with the Camera calls that take a camera id, which need API 9.
 */
package com.solnorix.utils;

import android.annotation.TargetApi;
import android.hardware.Camera;

@TargetApi(9)
public class ModernCameraApi implements CameraHelper.CameraApi {

    /**
     * 获取摄像头数目.
     *
     * @return 摄像头数目
     */
    @Override
    public int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    @Override
    public Camera openCamera(int cameraId) {
        return Camera.open(cameraId);
    }

    /**
     * 是否具有特定facing的摄像头.
     *
     * @return 是否具有特定facing的摄像头
     */
    @Override
    public boolean hasCameraFacing(int facing) {
        // Reduces the id search to a yes or no answer.
        return findCameraId(facing) != -1;
    }

    /**
     * 查找特定facing的Camera的id.
     *
     * @param requestedFacing 所需求camera的facing值
     * @return 对应的cameraid，不存在则为-1
     */
    private int findCameraId(final int requestedFacing) {
        // Scans ids 0 to count-1, reusing one CameraInfo, and returns the first match; with back
        // at 0 and front at 1, a front request returns 1, and with no cameras the loop is skipped
        // and -1 comes back.
        final int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo camInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, camInfo);
            if (camInfo.facing == requestedFacing) {
                return i;
            }
        }
        return -1;
    }
}
