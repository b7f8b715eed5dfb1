package com.beltetia.client.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows its picture only where the mask a subclass draws is opaque. The mask is
 * made again whenever the view's size changes.
 */
public abstract class MaskedImage extends ImageView {

    private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Bitmap mMask;
    private Bitmap mContent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The mask for the current size: opaque where the picture shows.
     */
    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recycle();
    }

    private void recycle() {
        if (mMask != null) {
            mMask.recycle();
            mMask = null;
        }
        if (mContent != null) {
            mContent.recycle();
            mContent = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        try {
            if (mMask == null) {
                mMask = createMask();
            }
            if (mContent == null) {
                mContent = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            }
            mContent.eraseColor(0);
            Canvas contentCanvas = new Canvas(mContent);
            // The picture as the ImageView would draw it, then cut by the mask.
            super.onDraw(contentCanvas);
            mPaint.setXfermode(MASK_MODE);
            contentCanvas.drawBitmap(mMask, 0, 0, mPaint);
            mPaint.setXfermode(null);
            canvas.drawBitmap(mContent, 0, 0, mPaint);
        } catch (OutOfMemoryError e) {
            // Falls back to the unmasked picture.
            super.onDraw(canvas);
        }
    }
}
