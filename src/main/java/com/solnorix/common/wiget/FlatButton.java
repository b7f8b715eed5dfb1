package com.solnorix.common.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain button of the flat style; the look comes from the layout's background and text style.
 */
public class FlatButton extends Button {

    public FlatButton(Context context) {
        super(context);
    }

    public FlatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
