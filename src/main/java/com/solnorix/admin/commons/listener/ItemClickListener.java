/*
 * Lets subclasses handle item clicks in onSafeItemClick, after SafeItemClickListener has dropped
 * repeats within its interval.
 */
package com.solnorix.admin.commons.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * {@link SafeItemClickListener} whose item clicks arrive at onSafeItemClick.
 */
public abstract class ItemClickListener extends SafeItemClickListener {

    /**
     * Final so no subclass can bypass the forward; handle clicks by overriding onSafeItemClick.
     */
    @Override
    public final void onWLItemClick(AdapterView<?> parent, View view, int position, long id) {
        onSafeItemClick(parent, view, position, id);
    }

    public abstract void onSafeItemClick(AdapterView<?> parent, View view, int position, long id);
}
