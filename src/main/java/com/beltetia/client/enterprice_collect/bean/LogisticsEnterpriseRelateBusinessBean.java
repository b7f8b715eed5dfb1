package com.beltetia.client.enterprice_collect.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A business that a logistics enterprise can be related to. A business may have child businesses;
 * childType "single" means only one child may be chosen. selected is the user's choice.
 */
public class LogisticsEnterpriseRelateBusinessBean implements Serializable {
    public long id;
    public String businessType;
    public String businessDesc;
    public String childType;
    public List<LogisticsEnterpriseRelateBusinessBean> childs;
    public boolean selected;

    public long getId() {
        return id;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getBusinessDesc() {
        return businessDesc;
    }

    public String getChildType() {
        return childType;
    }

    public List<LogisticsEnterpriseRelateBusinessBean> getChilds() {
        return childs;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
