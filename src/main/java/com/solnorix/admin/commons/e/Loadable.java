package com.solnorix.admin.commons.e;

/**
 * <p>用于加载模型数据</p>
 */
public interface Loadable {
    /**
     * 加载相应模型对象的数据
     */
    public abstract void load();
}
