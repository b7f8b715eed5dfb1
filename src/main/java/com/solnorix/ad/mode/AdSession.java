/*
 * Holds a session's sid and st behind getters only; no code here sets them, so they keep their
 * defaults unless filled by deserialization or reflection.
 */
package com.solnorix.ad.mode;

import java.io.Serializable;

/**
 * 宿主登录会话：sid 与 st
 */
public class AdSession implements Serializable {
    private long sid;
    private String st;

    public long getSid() {
        return sid;
    }

    public String getSt() {
        return st;
    }
}
