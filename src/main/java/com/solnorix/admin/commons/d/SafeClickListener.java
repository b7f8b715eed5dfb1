package com.solnorix.admin.commons.d;

import com.solnorix.widget.listener.BaseClickListener;

/**
 * Another name of {@link BaseClickListener}: repeated clicks are dropped, the rest arrive at
 * onWLClick.
 */
public abstract class SafeClickListener extends BaseClickListener {
}
