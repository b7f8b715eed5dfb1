/*
 * Gives login form layouts a shared base: every constructor calls the subclass's initView, and
 * setPresenter stores the presenter that the subclass listeners call.
 */
package com.beltetia.client.login.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solnorix.admin.commons.e.BaseView;

public abstract class BaseLoginView extends LinearLayout implements BaseView<LoginPresenter> {

    /**
     * Stays null until setPresenter is called, so listeners that use it depend on the host calling
     * setPresenter first.
     */
    protected LoginPresenter presenter;

    public BaseLoginView(Context context) {
        super(context);
        // initView runs inside this superclass constructor, before the subclass's field
        // initializers. A subclass field with an explicit initializer would overwrite anything
        // initView assigned to it.
        initView(context, null);
    }

    public BaseLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BaseLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public BaseLoginView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    @Override
    public void setPresenter(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    protected abstract void initView(Context context, AttributeSet attrs);
}
