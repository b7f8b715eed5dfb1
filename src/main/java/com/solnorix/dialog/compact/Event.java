package com.solnorix.dialog.compact;

/**
 * An event of one DialogActivity, named by its dialog id.
 */
public class Event {

    public enum TYPE {
        SINGLE_CLICK,
        LEFT_CLICK,
        MIDDLE_CLICK,
        RIGHT_CLICK,
        CLOSE,
        DISMISS
    }

    public final String dialogId;
    public final TYPE type;

    public Event(String dialogId, TYPE type) {
        this.dialogId = dialogId;
        this.type = type;
    }
}
