package com.solnorix.widget.listener;

import android.view.View;

/**
 * {@link BaseClickListener} whose clicks arrive at onSingleClick.
 */
public abstract class SingleClickListener extends BaseClickListener {

    @Override
    public final void onWLClick(View v) {
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
