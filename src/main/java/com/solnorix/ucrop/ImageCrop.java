package com.solnorix.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.solnorix.picture.crop.CropImageActivity;

import java.io.File;

/**
 * Starts the crop screen for a picture and reads its result:
 * <pre>ImageCrop.of(input, output).withAspectRatio(1, 1).withOptions(options).start(activity, null);</pre>
 * The result comes to onActivityResult with {@link #REQUEST_CROP}; RESULT_OK carries the output
 * ({@link #getOutput}), {@link #RESULT_ERROR} the cause ({@link #getError}).
 */
public class ImageCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = CropImageActivity.RESULT_ERROR;

    private final Uri input;
    private final Uri output;
    private float aspectX;
    private float aspectY;
    private Options options = new Options();

    private ImageCrop(Uri input, Uri output) {
        this.input = input;
        this.output = output;
    }

    public static ImageCrop of(Uri input, Uri output) {
        return new ImageCrop(input, output);
    }

    public ImageCrop withAspectRatio(float x, float y) {
        this.aspectX = x;
        this.aspectY = y;
        return this;
    }

    public ImageCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    /**
     * @param sourcePath a local copy of the input to read instead of it, or null
     */
    public void start(Activity activity, String sourcePath) {
        activity.startActivityForResult(getIntent(activity, sourcePath), REQUEST_CROP);
    }

    private Intent getIntent(Activity activity, String sourcePath) {
        Intent intent = new Intent(activity, CropImageActivity.class);
        if (!TextUtils.isEmpty(sourcePath)) {
            intent.putExtra(CropImageActivity.EXTRA_IMAGE_PATH, sourcePath);
        } else {
            intent.putExtra(CropImageActivity.EXTRA_INPUT_URI, input);
        }
        File out = new File(output.getPath());
        if (!TextUtils.isEmpty(options.outputName)) {
            out = new File(out.getParentFile(), options.outputName);
        }
        intent.putExtra(CropImageActivity.EXTRA_OUTPUT_PATH, out.getPath());
        intent.putExtra(CropImageActivity.EXTRA_ASPECT_X, aspectX);
        intent.putExtra(CropImageActivity.EXTRA_ASPECT_Y, aspectY);
        intent.putExtra(CropImageActivity.EXTRA_FREE_STYLE, options.freeStyleCropEnabled);
        intent.putExtra(CropImageActivity.EXTRA_HIDE_BOTTOM_CONTROLS, options.hideBottomControls);
        intent.putExtra(CropImageActivity.EXTRA_COMPRESS_FORMAT, options.compressFormat.name());
        intent.putExtra(CropImageActivity.EXTRA_COMPRESS_QUALITY, options.compressionQuality);
        intent.putExtra(CropImageActivity.EXTRA_MAX_BITMAP_SIZE, options.maxBitmapSize);
        return intent;
    }

    /**
     * The cropped file of a RESULT_OK result, or null.
     */
    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(CropImageActivity.EXTRA_OUTPUT_URI);
    }

    /**
     * The cause of a RESULT_ERROR result, or null.
     */
    public static Throwable getError(Intent result) {
        return result == null ? null : (Throwable) result.getSerializableExtra(CropImageActivity.EXTRA_ERROR);
    }

    /**
     * How the crop screen behaves and writes its result.
     */
    public static class Options {

        private boolean freeStyleCropEnabled;
        private boolean hideBottomControls;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private int compressionQuality = 90;
        private int maxBitmapSize;
        private String outputName;

        /**
         * Lets the user resize the frame freely instead of keeping the aspect.
         */
        public void setFreeStyleCropEnabled(boolean enabled) {
            this.freeStyleCropEnabled = enabled;
        }

        /**
         * Hides the rotate control.
         */
        public void setHideBottomControls(boolean hide) {
            this.hideBottomControls = hide;
        }

        public void setCompressionFormat(Bitmap.CompressFormat format) {
            this.compressFormat = format;
        }

        public void setCompressionQuality(int quality) {
            this.compressionQuality = quality;
        }

        /**
         * 0 leaves the size to the crop screen.
         */
        public void setMaxBitmapSize(int size) {
            this.maxBitmapSize = size;
        }

        /**
         * A file name the result is written under, in the output's folder; empty keeps the
         * output's own name.
         */
        public void setOutputName(String name) {
            this.outputName = name;
        }
    }
}
