package com.beltetia.client.util2;

import android.graphics.Bitmap;

import com.solnorix.utils.LogUtil;
import com.solnorix.utils.StorageUtil;
import com.solnorix.utils.io.thirdparty.DirectoryUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class ImageUtils {

    public enum BitmapSizeType {

        /**
         * 原始图片
         */
        ORIGINAL(800),

        /**
         * 尺寸为200的小图
         */
        TWO_HUNDRED(200),

        /**
         * 尺寸为40的小图
         */
        FORTY(40);

        private int mSize;

        BitmapSizeType(int size) {
            mSize = size;
        }

        public int getSize() {
            return mSize;
        }
    }

    /**
     * Returns a File for path, creating any missing parent directories and the file first; an
     * existing file is returned untouched.
     */
    public static File ensureFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            if (!file.getParentFile().exists()) {
                DirectoryUtils.makeDirectories(parentDir);
            }
            // A false result is only logged; the File is returned either way.
            boolean result = file.createNewFile();
            LogUtil.logInfo("ImageUtils", " Created  New File result " + result);
        }
        return file;
    }

    /**
     * Writes bitmap as PNG and returns null for a null bitmap. On failure the error is logged and
     * the File is still returned, possibly empty or null.
     */
    public static File saveBitmap(Bitmap bitmap, String name, int quality) {
        if (bitmap != null) {
            File imageFile = null;
            BufferedOutputStream os = null;
            try {
                // Falls back to creating the path directly when StorageUtil yields no file.
                imageFile = StorageUtil.createFile(name);
                if (imageFile == null) {
                    imageFile = ensureFile(name);
                }

                os = new BufferedOutputStream(new FileOutputStream(imageFile));
                // PNG is lossless, so quality has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
                os.flush();
                os.close();
            } catch (Throwable thro) {
                LogUtil.logInfo("ImageUtils", "failed due to: " + thro);
            } finally {
                // Repeats the close for the path where an exception skipped the one above.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return imageFile;
        } else {
            return null;
        }
    }

}
