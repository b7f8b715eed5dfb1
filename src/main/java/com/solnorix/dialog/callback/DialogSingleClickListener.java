package com.solnorix.dialog.callback;

/**
 * Another name of {@link SingleBtnClickListener}.
 */
public interface DialogSingleClickListener extends SingleBtnClickListener {
}
