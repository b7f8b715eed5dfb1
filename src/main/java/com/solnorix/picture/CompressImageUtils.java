package com.solnorix.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.solnorix.compress.PictureCompressor;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.IoCloser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses a picked picture into its output file.
 */
public class CompressImageUtils {

    private static final String TAG = "CompressImageUtils";
    private static final int QUALITY = 90;

    /**
     * When output already holds a picture (the crop screen wrote it) that picture is compressed
     * in place, otherwise the picture at source is compressed into output. The result is also
     * scaled down to fit params.compressWidth x params.compressHeight when both are set.
     *
     * @return true when output holds the compressed picture
     */
    public static boolean compressImageFile(SelectPictureParams params, Uri source, Uri output) {
        if (params == null || params.context == null || output == null) {
            return false;
        }
        File target = new File(output.getPath());
        File input = target.length() > 0 ? target : (source == null ? null : new File(source.getPath()));
        if (input == null || !input.isFile()) {
            LogUtil.logVerbose(TAG, "nothing to compress: " + input);
            return false;
        }
        File compressed = null;
        try {
            compressed = PictureCompressor.with(params.context).compress(input);
            Bitmap fitted = fitInto(compressed, params.compressWidth, params.compressHeight);
            if (fitted != null) {
                write(fitted, target);
                fitted.recycle();
                return true;
            }
            return CropPictureUtils.copyFile(compressed.getPath(), target.getPath());
        } catch (IOException e) {
            LogUtil.logVerbose(TAG, "compress failed: " + input, e);
            return false;
        } finally {
            if (compressed != null) {
                IoCloser.deleteQuietly(compressed);
            }
        }
    }

    /**
     * The picture scaled down to fit the bounds, or null when it already fits (or no bounds).
     */
    private static Bitmap fitInto(File file, int maxWidth, int maxHeight) throws IOException {
        if (maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= maxWidth && height <= maxHeight) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new IOException("cannot decode: " + file);
        }
        float ratio = Math.min((float) maxWidth / width, (float) maxHeight / height);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(width * ratio)), Math.max(1, Math.round(height * ratio)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static void write(Bitmap bitmap, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        OutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            out.close();
        }
    }
}
