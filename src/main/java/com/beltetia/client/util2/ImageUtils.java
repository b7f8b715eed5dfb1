/*
 * Bitmap helpers for saving bitmaps as PNG files, rendering QR codes and capturing a view as a
 * saved screenshot. saveViewScreenshot draws the view onto a white canvas and hands the bitmap to
 * saveBitmap. saveBitmap asks StorageUtil for the target file and falls back to ensureFile, which
 * creates missing parent directories and an empty file. Failures are logged rather than thrown,
 * except in ensureFile, which throws IOException. BitmapSizeType names three pixel sizes for
 * callers.
 */
package com.beltetia.client.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solnorix.picture.PictureHelper;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.StorageUtil;
import com.solnorix.utils.io.thirdparty.DirectoryUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

public final class ImageUtils {

    /**
     * Named pixel sizes for image variants, 800, 200 and 40, read through getSize.
     */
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
     * An existing file is returned untouched; otherwise the missing parent directories and an
     * empty file are created first.
     */
    public static File ensureFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            File parentDir = file.getParentFile();
            if (!file.getParentFile().exists()) {
                DirectoryUtils.makeDirectories(parentDir);
            }
            // A false result, for example when the file appeared in the meantime, is only logged
            // and the File is still returned.
            boolean result = file.createNewFile();
            LogUtil.logInfo("ImageUtils", " Created  New File result " + result);
        }
        return file;
    }

    /**
     * A null bitmap gives null. The quality value goes to compress, which ignores it for PNG
     * because PNG is lossless.
     */
    public static File saveBitmap(Bitmap bitmap, String name, int quality) {
        if (bitmap != null) {
            File imageFile = null;
            BufferedOutputStream os = null;
            try {
                // StorageUtil is tried first, and ensureFile is used only when it yields null.
                imageFile = StorageUtil.createFile(name);
                if (imageFile == null) {
                    imageFile = ensureFile(name);
                }

                os = new BufferedOutputStream(new FileOutputStream(imageFile));
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, os);
                os.flush();
                os.close();
            } catch (Throwable thro) {
                // Any Throwable is caught here, including ensureFile's IOException. imageFile may
                // already be set by then, so a non-null return does not prove the write succeeded.
                LogUtil.logInfo("ImageUtils", "failed due to: " + thro);
            } finally {
                // This second close covers the path where compress or flush threw before the close
                // in the try block.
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

    /**
     * 生成二维码: black modules on white, width x height pixels; null when content is empty or
     * can't be encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        // Empty content or a non-positive size returns null before any encoding is attempted.
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // UTF-8 lets non-ASCII text such as Chinese encode correctly. MARGIN 1 keeps a
            // one-module quiet zone instead of the writer's wider default.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            // The writer scales the matrix to the requested width and height, so every (x, y) in
            // that range can be read from it.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row. With width 100, the point x=3, y=2 goes to
                    // index 2*100+3 = 203.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array is packed row by row with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            LogUtil.logInfo("ImageUtils", "createQrCode failed: " + e);
            return null;
        }
    }

    /**
     * 保存控件截图: draws view into a bitmap and saves it as fileName.png in the image cache folder.
     *
     * @return the saved file's path
     */
    public static String saveViewScreenshot(String fileName, View view) {
        // A zero size means the view has not been laid out yet, for example when it was never
        // attached.
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            // The view is measured without constraints and laid out at its natural size, clamped
            // to at least 1x1 so createBitmap does not throw.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled white first, so transparent areas of the view come out white in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // For example, fileName "card" is saved as IMAGE_CACHE_FOLDER/card.png.
        String path = PictureHelper.IMAGE_CACHE_FOLDER + File.separator + fileName + ".png";
        File file = saveBitmap(bitmap, path, 100);
        // The bitmap is recycled once it is saved, and only the absolute path is returned, or null
        // when saveBitmap returned null.
        bitmap.recycle();
        return file == null ? null : file.getAbsolutePath();
    }
}
