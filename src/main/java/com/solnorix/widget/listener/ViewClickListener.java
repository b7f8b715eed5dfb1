package com.solnorix.widget.listener;

import android.view.View;

/**
 * {@link BaseClickListener} whose clicks arrive at onViewClick.
 */
public abstract class ViewClickListener extends BaseClickListener {

    @Override
    public final void onWLClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
