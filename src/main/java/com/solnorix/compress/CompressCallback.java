package com.solnorix.compress;

import java.io.File;

/**
 * Told about one run of {@link PictureCompressor}. All calls come on the main thread.
 */
public interface CompressCallback {

    void onStart();

    /**
     * @param file the compressed picture
     */
    void onSuccess(File file);

    void onError(Throwable e);
}
