package com.solnorix.ucrop.util;

import android.content.Context;
import android.net.Uri;

/**
 * Crop settings of one screen, and the camera file a capture is written to.
 */
public class CropConfig {

    public final Context context;

    /**
     * Where the camera wrote its picture; cropped when the capture result carries no uri.
     */
    public Uri captureUri;

    public int aspectRatioX = 1;
    public int aspectRatioY = 1;

    /**
     * JPEG quality of the crop result, 0-100.
     */
    public int compressionQuality = 90;

    /**
     * Longer side, in pixels, the picture is reduced to before cropping.
     */
    public int maxBitmapSize = 2048;

    public CropConfig(Context context) {
        this.context = context;
    }
}
