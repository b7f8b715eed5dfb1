package com.solnorix.admin.commons.bean;

import java.util.List;

/**
 * 功能组.
 *
 * @param <F> 功能类型
 */
public interface FunctionGroup<F extends Function> {

    long getId();

    String getName();

    int getIndex();

    /**
     * @return id of the function this group belongs to
     */
    long getFunctionId();

    boolean isShowName();

    List<F> getFunctionList();
}
