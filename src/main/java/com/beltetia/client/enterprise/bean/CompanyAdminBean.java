/*
 * Holds an enterprise admin's account fields and, in the nested CompanyEntity, the company's full
 * name, email and legal person; every field is public and read through plain getters, so the bean
 * only carries data.
 */
package com.beltetia.client.enterprise.bean;

import java.io.Serializable;

/**
 * The admin account of an enterprise customer, with the company when one is registered.
 */
public class CompanyAdminBean implements Serializable {
    public long userId;
    public int domainId;
    public String username;
    public String realname;
    public String mobile;
    public long registerTime;
    /**
     * Null when no company is registered, so read fullName, email or legalPerson only after a null
     * check.
     */
    public CompanyEntity company;

    public long getUserId() {
        return userId;
    }

    public int getDomainId() {
        return domainId;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public CompanyEntity getCompany() {
        return company;
    }

    /**
     * The company of an enterprise admin.
     */
    public static class CompanyEntity implements Serializable {
        public String fullName;
        public String email;
        public String legalPerson;
    }
}
