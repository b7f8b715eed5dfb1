package com.beltetia.client.activity.agent_information.activity;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.beltetia.client.activity.AdminBaseActivity;

/**
 * Base of the choosers that show as a panel at the bottom of the screen over the calling page.
 * The panel takes the full width and its own height; a tap outside it closes it.
 */
public abstract class BaseSelectDialogActivity extends AdminBaseActivity {

    /**
     * A panel draws no status bar tint and needs no top margin.
     */
    @Override
    protected String getNotifyTitleBarColor() {
        return "";
    }

    @Override
    protected void setupView() {
        super.setupView();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(true);
    }
}
