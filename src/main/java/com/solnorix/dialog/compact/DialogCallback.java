package com.solnorix.dialog.compact;

/**
 * Receives the events of one DialogActivity: button clicks, CLOSE and finally DISMISS, after
 * which it is dropped.
 */
public interface DialogCallback {

    /**
     * @return the id of the dialog, CompactDialogParams.mDialogId
     */
    String getDialogId();

    void onEvent(Event event);
}
