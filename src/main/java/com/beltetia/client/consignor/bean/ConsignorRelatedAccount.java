package com.beltetia.client.consignor.bean;

import java.io.Serializable;

/**
 * A consignor account related (or to be related) to the current consignor, with the staff who
 * manages it. preBind marks a relation that is not confirmed yet.
 */
public class ConsignorRelatedAccount implements Serializable {
    public long userId;
    public int domainId;
    public String realname;
    public String mobile;
    public String figureUrl;
    public String empName;
    public String workNo;
    public boolean preBind;

    public long getUserId() {
        return userId;
    }

    public int getDomainId() {
        return domainId;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getFigureUrl() {
        return figureUrl;
    }

    public String getEmpName() {
        return empName;
    }

    public String getWorkNo() {
        return workNo;
    }

    public boolean isPreBind() {
        return preBind;
    }
}
