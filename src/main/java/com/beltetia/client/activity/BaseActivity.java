/*
 * Gives each page the same lifecycle hooks. Creation and resume are written to the crash log under
 * the page's simple class name. The visit is reported to PageStatTracker from resume until pause,
 * and short toasts go through the shared ToastHelper. A subclass overrides the three stat-info
 * methods to name its module and alias.
 */
package com.beltetia.client.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.solnorix.app.PageStatTracker;
import com.tencent.bugly.crashreport.BuglyLog;
import com.solnorix.stat.StatPageInfo;
import com.solnorix.widget.toast.ToastHelper;

import java.util.Map;

/**
 * 自带标题栏布局的页面基类：子类在 onCreate 中自行 setContentView，
 * 窗口不显示系统标题栏。页面统计信息默认为空，子类按需覆盖；可见期间经 PageStatTracker 统计页面访问。
 */
public class BaseActivity extends FragmentActivity implements StatPageInfo {

    /**
     * One tag for every crash-log line; the page itself is told apart by the class name placed in
     * the message.
     */
    private static final String TAG = "BaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须在子类 setContentView 之前调用
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        BuglyLog.d(TAG, getClass().getSimpleName() + " onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        BuglyLog.d(TAG, getClass().getSimpleName() + " onResume");
        // the page's view is counted while it is resumed (module name and alias of subclasses)
        PageStatTracker.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the tracker call in onResume so the tracker sees where the visit ends.
        PageStatTracker.getInstance().onPause(this);
    }

    /**
     * 短时提示
     */
    protected void showToast(String message) {
        ToastHelper.getInstance().makeText(message).show();
    }

    protected void showToast(int resId) {
        ToastHelper.getInstance().makeText(resId).show();
    }

    @Override
    public String getModuleName() {
        return "";
    }

    @Override
    public String getAlias() {
        return "";
    }

    @Override
    public Map<String, String> getValues() {
        // Returns null, not an empty map, so code that reads these values has to allow for null.
        return null;
    }
}
