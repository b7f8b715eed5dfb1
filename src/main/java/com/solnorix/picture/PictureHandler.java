package com.solnorix.picture;

import android.content.Intent;
import android.net.Uri;

/**
 * Receives the outcome of a picture pick or capture run by {@link PictureHelper}.
 */
public interface PictureHandler {

    /**
     * The picture was picked (and cropped when the params ask for it) and compressed into uri.
     *
     * @param uri      the result file
     * @param fileName the file name the params were refreshed with
     */
    void onPhotoCropped(Uri uri, String fileName);

    /**
     * The picture at uri was already compressed; it is handed on as it is.
     */
    void onCompressed(Uri uri, String fileName);

    void onCancel();

    void onFailed(String message);

    /**
     * Starts a follow-up screen (the crop screen) whose result must come back to
     * PictureHelper.handleResult with the same request code.
     */
    void handleIntent(Intent intent, int requestCode);

    /**
     * @return the params of this pick, or null to use the ones last given to PictureHelper
     */
    SelectPictureParams getCropParams();
}
