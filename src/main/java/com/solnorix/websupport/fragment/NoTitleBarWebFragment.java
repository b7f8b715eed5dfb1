/*
 * Uses the base web fragment unchanged except that the title bar is hidden once setup has
 * finished.
 */
package com.solnorix.websupport.fragment;

import android.os.Bundle;
import android.view.View;

public class NoTitleBarWebFragment extends BaseWebFragment {

    public static NoTitleBarWebFragment newInstance2(Bundle args) {
        NoTitleBarWebFragment fragment = new NoTitleBarWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        // The base class still sets up the title bar first, so titles from onReceivedTitle are
        // written to the hidden bar.
        super.initView(view);
        // 隐藏自带的TitleBar
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }
}
