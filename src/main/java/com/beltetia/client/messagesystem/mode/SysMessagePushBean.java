package com.beltetia.client.messagesystem.mode;

import java.io.Serializable;

/**
 * The body of a system message push: the send record, its time and whether it cancels it.
 */
public class SysMessagePushBean implements Serializable {
    public long recordId;
    public long date;
    public boolean cancel;

    public long getRecordId() {
        return recordId;
    }

    public long getDate() {
        return date;
    }

    public boolean isCancel() {
        return cancel;
    }
}
