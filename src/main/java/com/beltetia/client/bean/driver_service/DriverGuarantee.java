/*
 * Serializable holder for one user's ids, names and mobile number, all set through public fields.
 */
package com.beltetia.client.bean.driver_service;

import java.io.Serializable;

public class DriverGuarantee implements Serializable{
    public int domainId;
    public String mobile;
    public String realname;
    public String userId;
    public String username;
}
