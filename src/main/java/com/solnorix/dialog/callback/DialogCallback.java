package com.solnorix.dialog.callback;

/**
 * Common type of the button callbacks a CommonDialog takes: DialogClickListener for two buttons,
 * SingleBtnClickListener for one.
 */
public interface DialogCallback {
}
