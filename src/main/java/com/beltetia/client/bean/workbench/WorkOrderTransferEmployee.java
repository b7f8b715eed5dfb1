/*
 * Employee entry with user id, username, name, work number and full and short organization names,
 * all Strings.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

/**
 * 系统用户对象
 */
public class WorkOrderTransferEmployee implements Serializable {
    public String userId;
    public String username;
    public String name;
    public String workNo;
    public String organizationFullName;
    public String organizationShortName;
}
