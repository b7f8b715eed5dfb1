package com.beltetia.client.bean.workbench;

import java.io.Serializable;

/**
 * The phone numbers of a customer: the main mobile, up to three more mobiles and a fixed phone.
 */
public class MobileCollection implements Serializable {
    public String mobile;
    public String mobile1;
    public String mobile2;
    public String mobile3;
    public String phone;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile1() {
        return mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public String getMobile3() {
        return mobile3;
    }

    public String getPhone() {
        return phone;
    }
}
