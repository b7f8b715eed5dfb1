/*
 * Serializable set of boolean permission flags for consignor actions, all false until set. show
 * controls the detail-page action area. The other flags each enable one menu action, such as
 * authentication, visit, changing the responsible employee, bind, protection, kill, insurance and
 * package operations.
 */
package com.beltetia.client.bean.custom_manager;

import java.io.Serializable;

public class ConsignorOperationPermissions implements Serializable {

    /**
     * 处于"客户详情页"操作区域模块标志
     */
    public boolean show = false;


    //------------------------------处于菜单区域模块标志--------------------

    public boolean authentication = false;

    public boolean visit = false;

    public boolean applyChangeResponsibleEmployee = false;

    public boolean addBind = false;

    public boolean updateBind = false;

    public boolean cancelBind = false;

    public boolean addProtection = false;

    public boolean updateProtection = false;

    public boolean cancelProtection = false;

    public boolean addKill = false;

    public boolean cancelKill = false;

    public boolean buyInsurance = false;

    public boolean salePackage = false;

    public boolean recyclePackage = false;

}
