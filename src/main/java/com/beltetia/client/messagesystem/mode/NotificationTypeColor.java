package com.beltetia.client.messagesystem.mode;

import java.io.Serializable;

/**
 * The tag colour ("#RRGGBB") of a message type, from the "notification_type" online config.
 */
public class NotificationTypeColor implements Serializable {
    public String type;
    public String color;

    public String getType() {
        return type;
    }

    public String getColor() {
        return color;
    }
}
