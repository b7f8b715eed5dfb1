/*
 * Read-only holder of a host reply's status, msg and data; data is itself JSON text that callers
 * must parse again.
 */
package com.solnorix.ad.mode;

import java.io.Serializable;

/**
 * 宿主服务应答：{"status":0,"msg":"","data":"..."}，data 是 JSON 文本
 */
public class ResultMockModel implements Serializable {
    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
