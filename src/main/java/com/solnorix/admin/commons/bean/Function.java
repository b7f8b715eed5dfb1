package com.solnorix.admin.commons.bean;

import android.view.View;

import java.util.List;

/**
 * 功能菜单项.
 *
 * @param <G> 子功能组类型
 */
public interface Function<G extends FunctionGroup> {

    long getId();

    long getParentId();

    long getGroupId();

    int getIndex();

    String getName();

    String getIconUrl();

    /**
     * @deprecated items are drawn from name and icon
     */
    @Deprecated
    View getView();

    String getRouterPath();

    /**
     * @return the groups under this function, or null
     */
    List<G> getFunctionGroupList();
}
