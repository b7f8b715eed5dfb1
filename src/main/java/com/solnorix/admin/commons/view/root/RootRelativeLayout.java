/*
 * A RelativeLayout that, through every constructor, replaces its background with the shared color
 * from RootBackgrounds, so every instance gets the same background.
 */
package com.solnorix.admin.commons.view.root;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * <p>公用的相对布局</p>
 */
public class RootRelativeLayout extends RelativeLayout {

    public RootRelativeLayout(Context context) {
        super(context);
        init();
    }

    public RootRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RootRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * RelativeLayout has this four-argument constructor only from API 21, hence the TargetApi
     * mark; code on older versions must use the other constructors.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RootRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs after super has applied any background from XML attributes, so the fixed color always
     * wins over it.
     */
    private void init() {
        RootBackgrounds.applyBackground(this);
    }
}
