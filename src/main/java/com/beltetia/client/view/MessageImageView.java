/*
 * Sizes the view from the width spec and the picture's intrinsic aspect ratio. The height spec is
 * not consulted in that case, so the view can come out taller than its parent allows.
 */
package com.beltetia.client.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 消息图片: takes the full width it is given and a height that keeps the picture's aspect ratio.
 */
public class MessageImageView extends ImageView {

    public MessageImageView(Context context) {
        super(context);
    }

    public MessageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Example: width 720 and a 400 x 300 picture give 720 * 300 / 400 = 540. Width 100
            // with a 3 x 2 picture gives 66.67, rounded up to 67.
            int height = (int) Math.ceil((float) width * drawable.getIntrinsicHeight()
                    / drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            // A missing drawable, one with no intrinsic size, or an unspecified width falls back
            // to ImageView's own measure.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
