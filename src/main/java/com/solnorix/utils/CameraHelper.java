/*
 * Answers camera questions and opens cameras through a CameraApi chosen once in the constructor by
 * SDK level. Every public method just delegates to that object.
 */
package com.solnorix.utils;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

/**
 * 摄像头相关帮助类.
 */
public class CameraHelper {

    private final CameraApi cameraApi;

    public CameraHelper(final Context context) {
        // Gingerbread and later get ModernCameraApi, which uses the id-based Camera calls; older
        // releases get LegacyCameraApi, which is handed the Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            cameraApi = new ModernCameraApi();
        } else {
            cameraApi = new LegacyCameraApi(context);
        }
    }

    /**
     * 返回摄像头数目.
     *
     * @return 摄像头数目
     */
    public int getCameraCount() {
        return cameraApi.getCameraCount();
    }

    /**
     * 打开Camera特定id的摄像头.
     * 之后，使用完毕要调用{@link android.hardware.Camera#release()}释放Camera
     *
     * @param cameraId 摄像头id
     * @return 摄像头对象
     */
    public Camera openCamera(int cameraId) {
        return cameraApi.openCamera(cameraId);
    }


    /**
     * 是否具有前置摄像头.
     *
     * @return 是否具有前置摄像头
     */
    public boolean hasFrontCamera() {
        // True when some camera reports the front facing; how that is found depends on the chosen
        // CameraApi.
        return cameraApi.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 是否具有后置摄像头.
     *
     * @return 是否具有后置摄像头
     */
    public boolean hasBackCamera() {
        return cameraApi.hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Camera接口.
     */
    public interface CameraApi {

        int getCameraCount();

        /**
         * The caller owns the returned Camera and must release it when done.
         */
        Camera openCamera(int cameraId);

        boolean hasCameraFacing(int facing);

    }
}
