/*
 * Gives the short form of an enterprise shown in a list: its id, name, address and whether it is
 * registered.
 */
package com.beltetia.client.bean.custom_manager;

import java.io.Serializable;

/**
 * One logistics enterprise in the enterprise list.
 */
public class LogisticsEnterpriseItem implements Serializable {
    public long specialCompanyId;
    public String companyName;
    public String address;
    public boolean isRegister;

    public long getSpecialCompanyId() {
        return specialCompanyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The getter name repeats "is" because the field itself is named isRegister.
     */
    public boolean isIsRegister() {
        return isRegister;
    }
}
