/*
 * Extra work order fields, each prefixed e_: source domain, account, area, consignor address and
 * phone, transferring user and consignor ids, and a revisit flag held as a String.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

public class WorkOrderExtras implements Serializable {

    public int e_domainId; // 来源
    public String e_uname; // 账号
    public int e_area; // 区域
    public String e_address; // 货主地址
    public String e_phone; // 联系方式
    public String e_username; // 转出人的id
    public String e_userId; // 货主的id
    public String e_visit; // 是否回访

    public WorkOrderExtras() {
    }
}
