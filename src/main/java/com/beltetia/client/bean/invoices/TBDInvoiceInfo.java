/*
 * Wraps a single pending count, readable directly or through its getter and setter; an unset count
 * reads as 0.
 */
package com.beltetia.client.bean.invoices;

import java.io.Serializable;

/**
 * 待处理回单条数
 */
public class TBDInvoiceInfo implements Serializable {
    public int needProcessQty;

    public int getNeedProcessQty() {
        return needProcessQty;
    }

    public void setNeedProcessQty(int needProcessQty) {
        this.needProcessQty = needProcessQty;
    }
}
