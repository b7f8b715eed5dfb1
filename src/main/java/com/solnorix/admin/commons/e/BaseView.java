package com.solnorix.admin.commons.e;

/**
 * <p>用于进行视图的显示与数据的关联</p>
 * @param <T> 进过presenter处理的数据类型
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
