package com.solnorix.widget.titlebar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's title bar, laid out with id title_bar; see {@link BaseTitleBarWidget}.
 */
public class WLQQTitleBarWidget extends BaseTitleBarWidget {

    public WLQQTitleBarWidget(Context context) {
        super(context);
    }

    public WLQQTitleBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WLQQTitleBarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
