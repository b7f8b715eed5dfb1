/*
 * Mutable counter record for one advId, whose view and click counts start at 0 with either
 * constructor.
 */
package com.solnorix.ad.mode;

import java.io.Serializable;

/**
 * 一条广告在本地累计、尚未上报的展现和点击次数
 */
public class Event implements Serializable {
    public long advId;
    public int viewCount;
    public int clickCount;

    public Event() {
    }

    public Event(long advId) {
        this.advId = advId;
    }
}
