package com.solnorix.dialog.listener;

/**
 * Another name of {@link com.solnorix.dialog.callback.SingleBtnClickListener}.
 */
public interface SingleButtonListener extends com.solnorix.dialog.callback.SingleBtnClickListener {
}
