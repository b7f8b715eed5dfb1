package com.solnorix.ucrop.util;

import android.net.Uri;
import android.widget.ImageView;

import com.solnorix.picture.PictureHelper;
import com.solnorix.utils.LogUtil;

import java.io.File;

/**
 * Crop results folder and the view a crop result is shown in.
 */
public class CropHelper {

    private static final String TAG = "CropHelper";
    private static final String CROP_FOLDER = "crop";

    /**
     * Shows the next crop result; dropped by release.
     */
    public static ImageView targetImageView;

    private static String sCropDir = PictureHelper.IMAGE_CACHE_FOLDER + File.separator + CROP_FOLDER;

    /**
     * The folder crop results are written to.
     */
    public static String getCropDir() {
        return sCropDir;
    }

    /**
     * A new file in the crop folder, e.g. "crop-1000.jpg". When the shared storage folder cannot
     * be made, the crop folder moves to the app's cache folder.
     *
     * @return null when no folder can be made
     */
    public static Uri createOutputUri(CropConfig config) {
        if (!makeCropDir() && config != null && config.context != null) {
            sCropDir = new File(config.context.getCacheDir(), CROP_FOLDER).getPath();
        }
        if (!makeCropDir()) {
            LogUtil.logVerbose(TAG, "cannot create " + sCropDir);
            return null;
        }
        return Uri.fromFile(new File(sCropDir, "crop-" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * A result came back: makes sure the crop folder it is written to or read from exists.
     */
    public static void onResultOk() {
        makeCropDir();
    }

    private static boolean makeCropDir() {
        File dir = new File(sCropDir);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Drops the view reference so the screen that owns it is not kept.
     */
    public static void release() {
        targetImageView = null;
    }
}
