/*
 * Shows an exit confirmation dialog on the given activity. The left button closes that activity
 * and then asks AppManager to exit the whole app. The right button only logs.
 */
package com.beltetia.client.util2;

import android.app.Activity;
import android.view.View;

import com.solnorix.app.AppManager;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;

public class ExitDialog {
    private final Activity activity;

    public ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public void showExitDialog() {
        // Both texts come from string resources through the application context, and the dialog is
        // built at ALERT level.
        DialogParams params = new DialogParams(AppContext.getContext().getString(R.string.exit),
                AppContext.getContext().getString(R.string.dialog_title), DialogLevel.ALERT);
        DialogClickListener clickListener = new DialogClickListener() {
            @Override
            public void onLeftBtnClick(CommonDialog dialog, View v) {
                // Finishing is skipped when the activity is null or already finishing, but
                // exitApp() below still runs in both cases.
                if(activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                AppManager.getInstance().exitApp();
            }

            @Override
            public void onRightBtnClick(CommonDialog dialog, View v) {
                LogUtil.logDebug("onRightBtnClick");
            }
        };
        // The dialog is created and shown right away, so showExitDialog() must be called while the
        // activity can host a dialog.
        DialogBuilder.createDialog(activity, params, clickListener).show();

    }
}
