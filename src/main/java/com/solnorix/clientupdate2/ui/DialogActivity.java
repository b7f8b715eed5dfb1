/*
 * Hosts one update dialog per launch: static helpers start the activity with a type, app tag and
 * silent flag, onCreate builds the matching dialog from the UpdateManager for that tag, and
 * dismissing the dialog finishes the activity. The checking dialog is coordinated across threads
 * through a static wanted flag and a weak reference to the live checking screen, so
 * dismissCheckingDialog works whether it runs before or after that screen is created.
 */
package com.solnorix.clientupdate2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solnorix.clientupdate.R;
import com.solnorix.clientupdate.UpdateApi;
import com.solnorix.clientupdate.bean.UpdateInfo;
import com.solnorix.clientupdate2.download.UpdateManager;
import com.solnorix.utils.app.ApkInstaller;
import com.solnorix.widget.toast.ToastHelper;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Transparent screen that hosts the update dialogs: "checking", the check result (new version
 * or none) and "install". It finishes when its dialog goes away.
 */
public class DialogActivity extends Activity implements DialogInterface.OnDismissListener {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_APP_TAG = "app_tag";
    private static final String EXTRA_SILENT = "silent";

    private static final int TYPE_CHECKING = 1;
    private static final int TYPE_CHECK_RESULT = 2;
    private static final int TYPE_INSTALL = 3;

    /**
     * Set while a checking dialog is wanted, so a dismiss that comes before the screen is up
     * still wins.
     */
    private static volatile boolean checkingWanted;
    /**
     * Weak so the static field does not keep a destroyed screen alive; onDestroy also clears it
     * while it still points at that screen.
     */
    private static volatile WeakReference<DialogActivity> checkingActivity;

    private Dialog dialog;

    public static void showCheckingDialog(Context context, String appTag) {
        checkingWanted = true;
        start(context, appTag, TYPE_CHECKING, false);
    }

    /**
     * Clearing the flag first covers a screen that has not reached onCreate yet; a screen that is
     * up is finished on its UI thread, and its onDestroy closes the dialog.
     */
    public static void dismissCheckingDialog() {
        checkingWanted = false;
        final DialogActivity activity = checkingActivity == null ? null : checkingActivity.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * Offers the available update, or tells that the installed version is the newest.
     */
    public static void showCheckResult(Context context, String appTag) {
        // The update is looked up here first, so with none a toast is shown and no screen is
        // started.
        UpdateManager manager = UpdateApi.getUpdateManager(context, appTag);
        if (manager.getAvailableUpdate() == null) {
            ToastHelper.getInstance().show(R.string.update_no_new_version);
            return;
        }
        start(context, appTag, TYPE_CHECK_RESULT, false);
    }

    /**
     * Offers to install the downloaded update.
     *
     * @param silent the package was downloaded in the background without asking
     */
    public static void showInstallDialog(Context context, String appTag, boolean silent) {
        start(context, appTag, TYPE_INSTALL, silent);
    }

    private static void start(Context context, String appTag, int type, boolean silent) {
        Intent intent = new Intent(context, DialogActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_APP_TAG, appTag);
        intent.putExtra(EXTRA_SILENT, silent);
        // Starting an activity from a non-activity context, such as the application, requires the
        // new task flag on Android.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing or unknown type leaves dialog null, which ends in finish below.
        int type = intent.getIntExtra(EXTRA_TYPE, 0);
        String appTag = intent.getStringExtra(EXTRA_APP_TAG);
        UpdateManager manager = UpdateApi.getUpdateManager(this, appTag);
        switch (type) {
            case TYPE_CHECKING:
                // The reference is stored before the wanted check so a dismiss racing with
                // creation can still find and finish this screen.
                checkingActivity = new WeakReference<>(this);
                // A dismiss that ran before this point has cleared the flag, so the screen closes
                // without showing a dialog.
                if (!checkingWanted) {
                    finish();
                    return;
                }
                dialog = createCheckingDialog();
                break;
            case TYPE_CHECK_RESULT:
                // May return null when the update is gone by the time the screen opens, which also
                // finishes.
                dialog = createUpdateDialog(manager);
                break;
            case TYPE_INSTALL:
                dialog = createInstallDialog(manager, intent.getBooleanExtra(EXTRA_SILENT, false));
                break;
            default:
                break;
        }
        if (dialog == null) {
            finish();
            return;
        }
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    private Dialog createCheckingDialog() {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(R.string.update_checking));
        progress.setIndeterminate(true);
        progress.setCancelable(true);
        return progress;
    }

    private Dialog createUpdateDialog(final UpdateManager manager) {
        UpdateInfo info = manager.getAvailableUpdate();
        if (info == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_new_version_format, info.getVersionName()))
                .setMessage(info.getLog())
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Starts the update as not silent; the click also dismisses the dialog,
                        // which finishes the screen.
                        manager.doUpdate(false);
                    }
                });
        // A required update cannot be put off.
        if (info.getRequired()) {
            // With no later button and no cancel, the dialog offers no way out but the update
            // button.
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton(R.string.update_later, null);
        }
        return builder.create();
    }

    private Dialog createInstallDialog(final UpdateManager manager, boolean silent) {
        final UpdateInfo info = manager.getAvailableUpdate();
        final File apk = new File(manager.getApkFilePath());
        // No dialog when the update is gone or the apk file is missing, so install is offered only
        // for a file that exists.
        if (info == null || !apk.isFile()) {
            return null;
        }
        String message = info.getLog();
        if (silent) {
            // For a silent download the notice comes first and the log follows on a new line; with
            // an empty log only the notice is shown.
            message = getString(R.string.update_downloaded_silently) + (TextUtils.isEmpty(message) ? "" : "\n" + message);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_install_format, info.getVersionName()))
                .setMessage(message)
                .setPositiveButton(R.string.update_install_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        ApkInstaller.install(DialogActivity.this, apk);
                    }
                });
        // Same rule as the update dialog: a required update has no later button and cannot be
        // cancelled.
        if (info.getRequired()) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton(R.string.update_later, null);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // Skips finish when the screen is already closing.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still names this screen, since a newer checking
        // screen may have replaced it.
        if (checkingActivity != null && checkingActivity.get() == this) {
            checkingActivity = null;
        }
        if (dialog != null && dialog.isShowing()) {
            // The listener is removed first so closing the dialog during destroy does not call
            // finish again.
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
