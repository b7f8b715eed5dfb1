/*
 * Supplies the parent MaskedImage with a mask made by drawing a filled, anti-aliased black oval
 * across a new ARGB bitmap the size of the view, so a view that is wider than tall gets an ellipse
 * rather than a circle.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 圆形图片组件
 *
 */
public class CircularImage extends MaskedImage{
    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Bitmap createMask() {
        final int targetHeight = getHeight();
        // Size is read from the view at call time, so the mask matches only after layout, and a
        // zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), targetHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            float rectWidth = getWidth(), rectHeight = getHeight();
            RectF rtextRect = new RectF(0, 0, rectWidth, rectHeight);
            canvas.drawOval(rtextRect, paint);
            } catch (OutOfMemoryError e) {

        }
        // If drawing runs out of memory, the bitmap is still returned with whatever was drawn
        // before the error.
        return bitmap;
    }
}
