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

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public final class ImageUtils2 {

    private ImageUtils2() {
    }

    /**
     * 生成二维码: black modules on white, width x height pixels; null when content is empty or
     * can't be encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            LogUtil.logInfo("ImageUtils2", "createQrCode failed: " + e);
            return null;
        }
    }

    /**
     * 保存控件截图: draws view into a bitmap and saves it as fileName.png in the image cache folder.
     *
     * @return the saved file's path
     */
    public static String saveViewScreenshot(String fileName, View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        String path = PictureHelper.IMAGE_CACHE_FOLDER + File.separator + fileName + ".png";
        File file = ImageUtils.saveBitmap(bitmap, path, 100);
        bitmap.recycle();
        return file == null ? null : file.getAbsolutePath();
    }
}
