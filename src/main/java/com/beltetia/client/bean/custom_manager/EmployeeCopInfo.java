/*
 * Serializable employee summary: id, name, work number, mobile number and the name of the
 * organization the employee belongs to.
 */
package com.beltetia.client.bean.custom_manager;

import java.io.Serializable;

public class EmployeeCopInfo implements Serializable {

    /**
     *员工id
     */
    public long employeeId;

    /**
     *员工姓名
     */
    public String employeeName;

    /**
     *员工工号
     */
    public String employeeWorkNO;

    /**
     *手机号
     */
    public String mobile;

    /**
     *员工所在组织
     */
    public String empOrgName;

}
