package com.solnorix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * GridView measured to its full content height; the same view as
 * {@link com.beltetia.client.view.WrapHeightGridView}, so layouts naming this class serve fields
 * of either type.
 */
public class WrapHeightGridView extends com.beltetia.client.view.WrapHeightGridView {

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapHeightGridView(Context context) {
        super(context);
    }
}
