/*
 * Describes one row of the ticket center list: category key, title resource, target URL, current
 * count and display flags. The setters return the same object so a row can be configured in one
 * chained expression.
 */
package com.beltetia.client.tickets.bean;

import java.io.Serializable;

public class TicketType implements Serializable {
    public String key;
    /**
     * A string resource id, not text; the list row passes it to setText.
     */
    public int typeName;
    public String url;
    public int count;
    public boolean needRedPoint;
    public boolean hasTopDivider;
    public boolean fullBottomDivider = false; // 底部分割线是否横向全屏

    public TicketType(String key, int typeName, String url) {
        this.key = key;
        this.typeName = typeName;
        this.url = url;
    }

    public TicketType(String key, int typeName, String url, boolean needRedPoint) {
        this.key = key;
        this.typeName = typeName;
        this.url = url;
        this.needRedPoint = needRedPoint;
    }

    public TicketType setHasTopDivider(boolean hasTopDivider) {
        this.hasTopDivider = hasTopDivider;
        return this;
    }

    public TicketType setFullBottomDivider(boolean fullBottomDivider) {
        this.fullBottomDivider = fullBottomDivider;
        return this;
    }
}
