/*
 * Serializable bean for one system message, with public fields and plain getters; buttons lists
 * the actions offered with it.
 */
package com.beltetia.client.messagesystem.mode;

import java.io.Serializable;
import java.util.List;

/**
 * A system message of the message list. sendTime is epoch milliseconds; top messages are
 * pinned above the others.
 */
public class SysMessage implements Serializable {
    public long id;
    public long sendRecordId;
    public String bizName;
    public String title;
    public String content;
    public String images;
    /**
     * Being epoch milliseconds, the value can go straight into java.util.Date or
     * Calendar.setTimeInMillis.
     */
    public long sendTime;
    public boolean top;
    /**
     * Not initialised here, so it stays null unless it is filled in; check it before iterating.
     */
    public List<ButtonInfo> buttons;

    public long getId() {
        return id;
    }

    public long getSendRecordId() {
        return sendRecordId;
    }

    public String getBizName() {
        return bizName;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public long getSendTime() {
        return sendTime;
    }

    public boolean isTop() {
        return top;
    }

    public List<ButtonInfo> getButtons() {
        return buttons;
    }
}
