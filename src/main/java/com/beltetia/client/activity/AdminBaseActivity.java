/*
 * Base activity for admin screens that adds lifecycle hooks and failure handling. onCreate first
 * restores saved state and parses intent extras, so subclass fields are set before super.onCreate
 * builds the view. It then calls initData(true). setupView binds ButterKnife fields after the
 * parent's own setup. onResume restarts the process on TransactionTooLargeException and rethrows
 * any other exception.
 */
package com.beltetia.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.TransactionTooLargeException;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.solnorix.crash.CrashReporter;
import com.solnorix.plugin.sdk.utils.ProcessPhoenix;
import com.solnorix.utils.LogUtil;

public abstract class AdminBaseActivity extends com.solnorix.app.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is null on a fresh launch, so the restore hook runs only when the activity
        // is recreated.
        if (savedInstanceState != null) {
            handleSavedInstanceState(savedInstanceState);
        }
        if (getIntent() != null) {
            parseIntentExtrasData(getIntent());
        }
        // A failure in the parent's setup is reported and the page is finished rather than
        // crashing the app.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            finish(); // 本页面异常关掉页面
        }
        // Runs even when super.onCreate threw and finish() was called, so overrides cannot assume
        // the views exist.
        initData(true);
    }

    protected void initData(boolean isInit) {
        LogUtil.logWithTag(getClass().getName(), "initData");
    }

    /**
     * 解析 intent extra 数据
     */
    protected void parseIntentExtrasData(Intent intent) {
        LogUtil.logWithTag(getClass().getName(), "parseIntentExtrasData");

    }

    /**
     * 处理恢复现场
     */
    protected void handleSavedInstanceState(Bundle state) {
        LogUtil.logWithTag(getClass().getName(), "handleSavedInstanceState");
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imam = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imam.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Binding comes after super.setupView, so the parent's view setup is done before the
        // annotated fields are looked up.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception e) {
            // The exact class is compared, so a subclass of TransactionTooLargeException does not
            // match and is rethrown below.
            if ((TransactionTooLargeException.class.equals(e.getClass()))) {
                CrashReporter.report(e);
                try {
                    // 出现TransactionTooLargeException时重启进程
                    ProcessPhoenix.triggerRebirth(this);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    finish();
                }
            } else {
                throw e;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
