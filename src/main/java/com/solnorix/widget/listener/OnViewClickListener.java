package com.solnorix.widget.listener;

/**
 * Another name of {@link BaseClickListener}.
 */
public abstract class OnViewClickListener extends BaseClickListener {
}
