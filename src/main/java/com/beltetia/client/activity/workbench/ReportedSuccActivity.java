/*
 * Shows the confirmation screen after a report is submitted. The back_pre button, the title bar's
 * left button and the system back key all go through onBackPressed, which hands off to
 * PageLauncher.launchPage with 0 instead of finishing.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.utils.LogUtil;
import com.solnorix.widget.titlebar.BaseTitleBarWidget;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.main.PageLauncher;

public class ReportedSuccActivity extends AdminBaseActivity {

    @Override
    protected int getTitleResourceId() {
        return R.string.report_succ;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_reported_succ;
    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        mTitleBarWidget.setOnBtnClickListener(new BaseTitleBarWidget.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick(View view) {
                LogUtil.logDebug("onRightBtnClick");
            }
        });
    }

    @OnClick(R.id.back_pre)
    public void onClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this method does not finish the activity itself;
        // any closing is left to launchPage.
        PageLauncher.launchPage(this, 0);
    }
}
