package com.solnorix.admin.commons.listener;

/**
 * Another name of {@link com.solnorix.widget.listener.BaseClickListener}.
 */
public abstract class BaseClickListener extends com.solnorix.widget.listener.BaseClickListener {
}
