/*
 * Holds one invoice row of the list as public fields with getters only; nothing here checks or
 * converts a value, so each getter returns the field exactly as it was filled.
 */
package com.beltetia.client.bean.invoices;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * One invoice (receipt) in the invoice list. status is an InvoiceDetail.InvoiceStatus code;
 * needProcessFlag 1 marks one that waits for the operator. Times are epoch milliseconds.
 */
public class InvoiceListData implements Serializable {
    public long id;
    public int status;
    public String driverName;
    public String consignorName;
    public String departureAddress;
    public String destinationAddress;
    /**
     * Both freights are BigDecimal, so amounts keep their exact decimal digits; either reference
     * stays null when not filled, so check it before doing arithmetic.
     */
    public BigDecimal expectFreight;
    public BigDecimal actualFreight;
    /**
     * createTime and submitTime are primitive longs, so an unfilled time reads as 0, the epoch
     * itself, rather than as a missing value.
     */
    public long createTime;
    public long submitTime;
    public int needProcessFlag;
    public String expressCompany;

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getConsignorName() {
        return consignorName;
    }

    public String getDepartureAddress() {
        return departureAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public BigDecimal getExpectFreight() {
        return expectFreight;
    }

    public BigDecimal getActualFreight() {
        return actualFreight;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public int getNeedProcessFlag() {
        return needProcessFlag;
    }

    public String getExpressCompany() {
        return expressCompany;
    }
}
