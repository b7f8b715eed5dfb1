/*
 * Base for form screens. performSubmit hides the keyboard, runs FormValidator over the activity
 * and then the subclass verify() check, and calls onSubmit only when both pass.
 */
package com.beltetia.client.activity;

import android.view.inputmethod.InputMethodManager;

import com.solnorix.utils.LogUtil;
import com.solnorix.validation.form.FormValidator;
import com.solnorix.validation.form.callback.SimpleErrorPopupCallback;

import java.util.Map;

/**
 * 当子类需要表单输入的时候继承该类
 */
public class BaseSubmitActivity extends BaseActivity {

    protected boolean verify() {
        return true; // 子类可重写该方法
    }

    protected boolean validate() {
        return FormValidator.validate(this, new SimpleErrorPopupCallback(this, true));
    }

    protected void performSubmit() {
        hideSoftInput();
        // && short-circuits, so verify() runs only after field validation succeeds; validation
        // errors are shown in a popup through SimpleErrorPopupCallback.
        if (validate() && verify()) {
            onSubmit();
        }
    }

    protected void onSubmit() {
        LogUtil.logMessage("onSubmit");
    }

    /**
     * 拼接请求的数据
     *
     * @return 返回拼接完的参数
     */
    protected Map<String, Object> constructParam() {
        // The default returns null; subclasses that build request parameters override it.
        return null;
    }

    protected boolean hideSoftInput() {
        boolean result = false;
        InputMethodManager imam = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Returns false and leaves the keyboard as it is when no view has focus or the service is
        // unavailable.
        if (imam != null && getCurrentFocus() != null) {
            result = imam.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
        return result;
    }
}
