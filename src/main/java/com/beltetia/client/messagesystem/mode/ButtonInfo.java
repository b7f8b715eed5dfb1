package com.beltetia.client.messagesystem.mode;

import java.io.Serializable;

/**
 * A button of a system message: its text and the link it opens. msgId is the message it
 * belongs to, set when the button is shown.
 */
public class ButtonInfo implements Serializable {
    public String text;
    public String url;
    public long msgId;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public long getMsgId() {
        return msgId;
    }
}
