/*
 * Serves as a function entry through the commons Function interface by returning its public fields
 * directly from the getters. Each getter returns the field as stored, with no defaults or null
 * checks.
 */
package com.beltetia.client.function.bean;

import android.view.View;

import com.solnorix.admin.commons.bean.Function;

import java.util.List;

public class FunctionBean implements Function<FunctionGroupBean> {

    public long id;
    public long parentId;
    /**
     * Reported through getGroupId, so this field is the group id that interface callers see.
     */
    public long currentGroupId;
    public int index;
    public int messageCount;
    public String messageContent;
    public String name;
    public String iconUrl;
    public String routerUrl;

    /**
     * Child groups beneath this function, returned from getFunctionGroupList as is and possibly
     * null.
     */
    public List<FunctionGroupBean> functionGroupBeanList;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getParentId() {
        return parentId;
    }

    @Override
    public long getGroupId() {
        return currentGroupId;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Always returns null, so callers of this interface method get no view from this bean.
     */
    @Deprecated
    @Override
    public View getView() {
        return null;
    }

    /**
     * The routing path comes from the routerUrl field.
     */
    @Override
    public String getRouterPath() {
        return routerUrl;
    }

    @Override
    public List<FunctionGroupBean> getFunctionGroupList() {
        return functionGroupBeanList;
    }
}
