package com.zalvonix.plateid.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * 相机参数: picks the preview size for the screen and sets the camera up for recognition
 * (NV21 frames, continuous focus where offered). The chosen size is what the recognizer reads
 * the frames as.
 */
public final class CameraConfig {

    /**
     * Frames larger than this only slow recognition down.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Point screenSize;
    Point previewSize;

    public CameraConfig(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The preview runs in landscape sensor terms, so the long side is the width.
        screenSize = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    public Point getPreviewSize() {
        return previewSize;
    }

    /**
     * Chooses the supported preview size whose shape is closest to the screen's, the larger one on
     * a tie, within {@link #MAX_PREVIEW_PIXELS}.
     */
    void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size current = parameters.getPreviewSize();
        Point best = current == null ? new Point(screenSize.x, screenSize.y)
                : new Point(current.width, current.height);
        if (sizes != null && !sizes.isEmpty()) {
            float screenRatio = (float) screenSize.x / screenSize.y;
            float bestDiff = Float.MAX_VALUE;
            int bestPixels = 0;
            for (Camera.Size size : sizes) {
                int pixels = size.width * size.height;
                if (pixels > MAX_PREVIEW_PIXELS || size.height == 0) {
                    continue;
                }
                float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
                float diff = Math.abs(ratio - screenRatio);
                if (diff < bestDiff - 0.01f || (Math.abs(diff - bestDiff) <= 0.01f && pixels > bestPixels)) {
                    bestDiff = diff;
                    bestPixels = pixels;
                    best = new Point(size.width, size.height);
                }
            }
        }
        previewSize = best;
    }

    void setDesiredCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(previewSize.x, previewSize.y);
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }
}
