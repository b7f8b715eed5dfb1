/*
 * Passes each onWLClick call straight to onSingleClick; onWLClick is final, so subclasses
 * implement onSingleClick to handle clicks.
 */
package com.solnorix.widget.listener;

import android.view.View;

import com.solnorix.admin.commons.d.SafeClickListener;

/**
 * {@link SafeClickListener} whose clicks arrive at onSingleClick.
 */
public abstract class SingleClickListener extends SafeClickListener {

    @Override
    public final void onWLClick(View v) {
        onSingleClick(v);
    }

    public abstract void onSingleClick(View v);
}
