package com.solnorix.picture;

import android.content.Context;
import android.net.Uri;

/**
 * What one picture pick or capture works with: the file the picture is put into (uri), the name
 * it is reported under, the crop aspect and the compression bounds. refreshUri must be called
 * before each pick so each picture gets its own file.
 */
public class SelectPictureParams {

    public Context context;

    /**
     * The file the picked or captured picture is copied or written to.
     */
    public Uri uri;

    /**
     * Handed back to the PictureHandler with the result, and part of the output file name.
     */
    public String fileName = "image.jpg";

    /**
     * Crop aspect, e.g. 4 and 3. 0 for either keeps the picture's own aspect.
     */
    public int aspectX = 0;
    public int aspectY = 0;

    /**
     * Factor the cropped picture is scaled by (1 keeps its size).
     */
    public float scale = 1f;

    /**
     * Bounds in pixels the result is scaled down into; 0 leaves the size to the compressor.
     */
    public int compressWidth = 0;
    public int compressHeight = 0;

    /**
     * When set the picture goes through the crop screen before it is handed on.
     */
    public boolean enableCrop = true;

    /**
     * When set the result is handed on as it is, through PictureHandler.onCompressed.
     */
    public boolean compress = false;

    public boolean isCertificatePhoto = false;

    public SelectPictureParams(Context context) {
        this.context = context;
        this.uri = PictureHelper.generateUri(fileName);
    }

    /**
     * A new file in PictureHelper.CACHE_FOLDER; the picture is reported under fileName.
     */
    public void refreshUri(String fileName) {
        this.fileName = fileName;
        this.uri = PictureHelper.generateUri(fileName);
    }

    /**
     * A new file in the folder dir under PictureHelper.IMAGE_CACHE_FOLDER, which also becomes
     * PictureHelper's cache folder; the picture is reported under fileName.
     */
    public void refreshUri(String dir, String fileName) {
        this.fileName = fileName;
        this.uri = PictureHelper.generateUri(dir, fileName);
    }
}
