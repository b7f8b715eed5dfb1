/*
 * Serves as a group of FunctionBean entries through the commons FunctionGroup interface, with
 * getters that return the public fields unchanged.
 */
package com.beltetia.client.function.bean;

import com.solnorix.admin.commons.bean.FunctionGroup;

import java.util.List;

public class FunctionGroupBean implements FunctionGroup<FunctionBean> {

    public long id;
    /**
     * Returned by getFunctionId as the id of the function that owns this group.
     */
    public long parentFunctionId;
    public String name;
    public int index;
    public boolean showName;

    /**
     * Returned as is and possibly null; FunctionGroupAdapter counts a null or empty list as zero
     * rows.
     */
    public List<FunctionBean> functionBeanList;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public long getFunctionId() {
        return parentFunctionId;
    }

    @Override
    public boolean isShowName() {
        return showName;
    }

    @Override
    public List<FunctionBean> getFunctionList() {
        return functionBeanList;
    }
}
