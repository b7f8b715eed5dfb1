package com.solnorix.widget.listener;

import android.view.View;

import com.solnorix.admin.commons.d.SafeClickListener;

/**
 * {@link SafeClickListener} whose clicks arrive at onViewClick. A subclass overrides onViewClick,
 * or onClick to take every click itself.
 */
public abstract class BaseClickListener extends SafeClickListener {

    @Override
    public final void onWLClick(View v) {
        onViewClick(v);
    }

    public void onViewClick(View v) {
    }
}
