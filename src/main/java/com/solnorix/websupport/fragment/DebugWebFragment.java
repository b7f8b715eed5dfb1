/*
 * Debug variant of the web fragment with floating tools: a toggle button shows or hides a log
 * button and an address button. The address box loads a typed url, and the log button opens a
 * popup of cached JS log entries anchored to the title bar. loadUrl rejects empty urls with a
 * toast and remembers the last loaded one for the address box.
 */
package com.solnorix.websupport.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.utils.LogUtil;
import com.solnorix.websupport.R;
import com.solnorix.websupport.jsapi.webdebug.DebugLogApi;
import com.solnorix.websupport.jsapi.webdebug.LogEntry;
import com.solnorix.websupport.jsapi.webdebug.LogPopup;
import com.solnorix.widget.toast.ToastHelper;

import java.util.List;

/**
 * Web Debug Fragment
 */
public class DebugWebFragment extends BaseWebFragment implements View.OnClickListener {

    private RelativeLayout addressLayout;

    /**
     * 日志按钮
     */
    private ImageButton showLogButton;
    /**
     * 输入框启动按钮
     */
    private ImageButton inputAddressButton;
    /**
     * 工具悬浮显示按钮
     */
    private ImageButton noticeButton;
    /**
     * 地址输入框
     */
    private EditText addressEdit;
    /**
     * 跳转按钮
     */
    private TextView jumpToAddressText;
    /**
     * 是否显示工具选择栏
     */
    private boolean toolsVisible = false;

    private String currentUrl = null;

    /**
     * Builds a DebugWebFragment but returns it as the base type; args follow the base rules.
     */
    public static BaseWebFragment newInstance3(Bundle args) {
        DebugWebFragment fragment = new DebugWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The log cache is initialized after super.initView, which has already started loading the
        // page.
        DebugLogApi.LogCache.getInstance().init();

        addressLayout = (RelativeLayout) view.findViewById(R.id.address_layout);
        inputAddressButton = (ImageButton) view.findViewById(R.id.input_address_btn);
        showLogButton = (ImageButton) view.findViewById(R.id.show_log_btn);
        noticeButton = (ImageButton) view.findViewById(R.id.notice_btn);
        addressEdit = (EditText) view.findViewById(R.id.address_edit);
        jumpToAddressText = (TextView) view.findViewById(R.id.jump_to_address_tv);

        noticeButton.setOnClickListener(this);
        showLogButton.setOnClickListener(this);
        inputAddressButton.setOnClickListener(this);
        jumpToAddressText.setOnClickListener(this);
        // The default text applies until showAddressInput replaces it with the current url or an
        // empty string.
        addressEdit.setText("http://");
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_h5_debug_web;
    }

    @Override
    protected void loadUrl(String url) {
        // currentUrl changes only when a non-empty url is loaded, so the address box reopens with
        // the last loaded url.
        if (TextUtils.isEmpty(url)) {
            ToastHelper.getInstance().show("url不能为空");
            LogUtil.logDebug("WLWeb.WLWebDebugFragment", String.format("url error , url is -> [%s]", url));
        } else {
            super.loadUrl(url);
            currentUrl = url;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_address_btn) {
            showAddressInput();
        } else if (v.getId() == R.id.show_log_btn) {
            showLog();
        } else if (v.getId() == R.id.notice_btn) {
            toggleTools();
        } else if (v.getId() == R.id.jump_to_address_tv) {
            addressLayout.setVisibility(View.GONE);
            // The typed text goes through the same empty check as the initial url.
            loadUrl(addressEdit.getText().toString());
        }
    }

    /**
     * 显示输入框
     */
    private void showAddressInput() {
        addressLayout.setVisibility(View.VISIBLE);
        addressEdit.setText(currentUrl == null ? "" : currentUrl);
        hideTools();
    }

    private void showLog() {
        hideTools();
        List<LogEntry> logs = DebugLogApi.LogCache.getInstance().getLogs();
        // The popup shows the cached log entries at the moment of the tap.
        LogPopup.show(activity, titleBar, logs);
    }

    /**
     * 切换按钮
     */
    private void toggleTools() {
        // Both branches also update toolsVisible, so this toggle follows the button taps.
        if (toolsVisible) {
            hideTools();
        } else {
            showTools();
        }
    }

    private void showTools() {
        toolsVisible = !toolsVisible;
        showLogButton.setVisibility(View.VISIBLE);
        inputAddressButton.setVisibility(View.VISIBLE);
    }

    private void hideTools() {
        toolsVisible = !toolsVisible;
        showLogButton.setVisibility(View.GONE);
        inputAddressButton.setVisibility(View.GONE);
    }
}
