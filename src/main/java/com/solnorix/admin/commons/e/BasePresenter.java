package com.solnorix.admin.commons.e;

/**
 * <p>基础MVP模式的基类，用于协调视图和模型对象之间的交互</p>
 * @param <M> 模型对象接口实现类
 * @param <V> 视图界面接口类
 */
public abstract class BasePresenter<M extends Loadable, V extends BaseView> {

    protected M model;
    protected V view;

    /**
     * 绑定相应的视图和模型，便于视图显示处理，以及模型数据的加载
     * @param view 视图类
     * @param model 模型对象
     */
    public void attach(V view, M model) {
        // Both stay null until attach is called. A later call replaces both.
        this.model = model;
        this.view = view;
    }
}
