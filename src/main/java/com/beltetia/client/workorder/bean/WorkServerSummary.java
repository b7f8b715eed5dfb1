/*
 * Serializable option for the service-evaluation screen: key is both the row label and the
 * returned value, and needInput makes the screen demand typed text instead.
 */
package com.beltetia.client.workorder.bean;

import java.io.Serializable;

/**
 * 服务评价选项
 *   数据格式：
 {"key":"换了偏远的地址","needInput":false},
 {"key":"其他","needInput":true}
 */

public class WorkServerSummary implements Serializable {
    public String key;
    public boolean needInput;

    public boolean isNeedInput() {
        return needInput;
    }

    public void setNeedInput(boolean needInput) {
        this.needInput = needInput;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
