/*
 * Drives the client update flow for one app tag. A check fetches through UpdateFetcher, passes
 * automatic results through the UpdateProcessor from UpdateApi, stores the result in updateInfo
 * and continues on a background thread. That thread chooses among installing a file already on
 * disk, downloading silently, and showing the check result. doUpdate creates or reuses a single
 * DownloadTask and UpdateDialog. As that task's DownloadListener2, the class relays its events to
 * registered listeners, clears the upgrading flag on end events and verifies the finished APK
 * before offering install. The silent choice is kept in preferences so later install decisions can
 * read it.
 */
package com.solnorix.clientupdate2.download;

import android.content.Context;
import android.os.SystemClock;

import com.solnorix.clientupdate.R;
import com.solnorix.clientupdate.UpdateApi;
import com.solnorix.clientupdate.UpdateProcessor;
import com.solnorix.clientupdate.bean.UpdateInfo;
import com.solnorix.clientupdate2.ui.DialogActivity;
import com.solnorix.clientupdate2.ui.UpdateDialog;
import com.solnorix.concurrent.BackgroundExecutor;
import com.solnorix.downloader.provider.DownloadInfo;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.app.ApkInstaller;
import com.solnorix.utils.app.AppUtil;
import com.solnorix.utils.encrypt.Md5Util;
import com.solnorix.utils.io.PreferenceUtils;
import com.solnorix.utils.io.IoCloser;
import com.solnorix.utils.network.NetworkUtil;
import com.solnorix.widget.toast.ToastHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class UpdateManager implements DownloadListener2 {
    private final Context context;
    private final String appTag;

    /**
     * The latest fetched update, or null. The path, dialog and upgrading-flag decisions below all
     * read this one field.
     */
    private UpdateInfo updateInfo;

    private DownloadTask downloadTask;
    private UpdateDialog updateDialog;

    /**
     * Prevents overlapping checks. It is set before the fetch and cleared on every outcome of the
     * callbacks.
     */
    private boolean checking;
    /**
     * A HashSet, so adding the same listener twice keeps one entry, and notification order is not
     * defined.
     */
    private final Set<DownloadListener2> listeners;

    // 检查更新开始时间
    private long checkStartTime;


    public UpdateManager(Context context, String appTag) {
        this.context = context;
        this.listeners = new HashSet<>();
        this.appTag = appTag;
    }

    public void checkUpdate(final boolean userOperation) {
        // Returns without any dialog or toast when a check is already running or no network is
        // available.
        if (checking || !NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            return;
        }

        LogUtil.logDebug("AcmeClientUpdate", "[checkUpdate] userOperation: " + userOperation);

        // Only automatic checks are skipped during an upgrade; a user-triggered check still runs.
        if (!userOperation && updateInfo != null && updateInfo.isUpgrading) {
            LogUtil.logDebug("AcmeClientUpdate", "[checkUpdate] ignore check, because it is upgrading");
            return;
        }

        checking = true;
        checkStartTime = SystemClock.elapsedRealtime();
        if (userOperation) {
            DialogActivity.showCheckingDialog(context, appTag);
        }
        new UpdateFetcher().fetch(context, appTag, new RequestCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo updateInfo) {
                LogUtil.logDebug("AcmeClientUpdate", "[checkUpdate] latest updateInfo: " + updateInfo);
                UpdateProcessor processor = UpdateApi.getUpdateProcessor();
                // The processor may replace or drop the fetched info. It is applied only to
                // automatic checks, so a user check sees the unprocessed result.
                if (processor != null && !userOperation) {
                    updateInfo = processor.process(updateInfo);
                }

                UpdateManager.this.updateInfo = updateInfo;
                if (updateInfo != null) {
                    // The target path is the same for every update of this tag, so it is set
                    // before any file checks.
                    updateInfo.setApkFilePath(getApkFilePath());
                }


                final UpdateInfo info = updateInfo;
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (info == null) {
                            // With no update, doUpdate(false) may still cancel an old task,
                            // depending on isSameUpdate, and then returns at its null check; the
                            // flow then continues to the user result below.
                            doUpdate(false);
                        } else {
                            // A matching file already on disk skips the download and goes straight
                            // to the install dialog, which receives the stored silent choice.
                            if (isUpdateDownloaded(info)) {
                                checking = false;
                                if (userOperation) {
                                    DialogActivity.dismissCheckingDialog();
                                }
                                // Makes the APK readable by all users, not only the owner, before
                                // the install dialog is shown.
                                new File(getApkFilePath()).setReadable(true, false);

                                DialogActivity.showInstallDialog(context, appTag, isSilentDownload());
                                return;
                            }
                        }

                        checking = false;
                        if (userOperation) {
                            DialogActivity.dismissCheckingDialog();
                        }
                        // A user check always shows a result, while an automatic check with no
                        // update shows nothing.
                        if (userOperation) {
                            DialogActivity.showCheckResult(context, appTag);
                        } else if (info != null) {
                            if (shouldAutoDownload(info)) {
                                doUpdate(true);
                            } else {
                                DialogActivity.showCheckResult(context, appTag);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, Throwable t) {
                checking = false;
                if (userOperation) {
                    ToastHelper.getInstance().show(R.string.check_upgrade_fail_please_retry);
                    DialogActivity.dismissCheckingDialog();
                }
            }
        });
    }

    /**
     * All three conditions must hold. For example, an optional update marked autoDownload
     * downloads silently on Wi-Fi, but on mobile data, or when required, the check result is shown
     * instead.
     */
    private boolean shouldAutoDownload(UpdateInfo info) {
        return info.isAutoDownload()
                && !info.getRequired()
                && NetworkUtil.isWifi(context);
    }

    /**
     * A plain file sitting at the directory path is deleted first. A failure to create the
     * directory is only logged, and the path is returned either way.
     */
    public String getTempDownloadDirPath() {
        File tempDownloadDir = new File(context.getFilesDir(), "/update_apk/" + appTag);

        if (tempDownloadDir.exists() && !tempDownloadDir.isDirectory()) {
            IoCloser.deleteQuietly(tempDownloadDir);
        }
        if (!tempDownloadDir.exists() && !tempDownloadDir.mkdirs()) {
            LogUtil.logVerbose("AcmeClientUpdate", "[getTempDownloadDirPath] fail to create dir: " + tempDownloadDir);
        }

        return tempDownloadDir.getAbsolutePath();
    }

    public String getApkFilePath() {
        // For example, the tag main gives filesDir/main_update_apk.apk: there is one fixed file
        // per tag.
        File apkFile = new File(context.getFilesDir(), appTag + "_update_apk.apk");
        return apkFile.getAbsolutePath();
    }

    public UpdateInfo getAvailableUpdate() {
        // Offered only when newer than the installed build: fetched 12 against installed 10
        // returns it, while installed 12 returns null.
        if (updateInfo != null && updateInfo.getVersionCode() > AppUtil.getVersionCode(context)) {
            return updateInfo;
        }
        return null;
    }

    public boolean isUpdateDownloaded(UpdateInfo info) {
        boolean isUpdateDownloaded = false;
        if (info != null) {
            File updateFile = new File(getApkFilePath());
            // Counts as downloaded only when the file exists, its length equals packageSize
            // exactly, and its MD5 matches ignoring case.
            if (updateFile.exists() && updateFile.length() == info.getPackageSize()
                    && info.getMd5().equalsIgnoreCase(Md5Util.getFileMd5(updateFile.getAbsolutePath()))) {
                isUpdateDownloaded = true;
            }
        }

        return isUpdateDownloaded;
    }

    public void setUpgrading(UpdateInfo info, boolean upgrading) {
        // Changes only the held info, and only when it equals the passed one by versionCode, url
        // and md5, so events from an older download leave a newer update untouched.
        if (updateInfo != null && updateInfo.equals(info)) {
            updateInfo.isUpgrading = upgrading;
        }
    }

    public void doUpdate(boolean silentUpdate) {
        LogUtil.logDebug("AcmeClientUpdate", "[doUpdate] silentUpdate: " + silentUpdate);

        // A task for a different update is cancelled and its dialog dismissed first, even when
        // updateInfo is now null.
        if (downloadTask != null && !downloadTask.isSameUpdate(updateInfo)) {
            LogUtil.logDebug("AcmeClientUpdate", "[doUpdate] cancel old update task");

            downloadTask.cancel();
            downloadTask = null;
            if (updateDialog != null) {
                updateDialog.dismiss();
                updateDialog = null;
            }
        }

        if (updateInfo == null) {
            LogUtil.logDebug("AcmeClientUpdate", "[doUpdate] ignore empty updateInfo");
            return;
        }

        // Marks the update as upgrading before the task starts, so automatic checks are skipped
        // meanwhile.
        setUpgrading(updateInfo, true);

        if (downloadTask == null) {
            updateInfo.silent = silentUpdate;
            downloadTask = new DownloadTask(context, updateInfo, getTempDownloadDirPath(), getApkFilePath(), this);
        } else if (downloadTask.isSameUpdate(updateInfo)) {
            downloadTask.setUpdateInfo(updateInfo);
        }

        // A silent request never alters a running task, so a background check cannot turn a
        // visible download silent.
        if (downloadTask.isRunning() && silentUpdate) {
            LogUtil.logDebug("AcmeClientUpdate", "[doUpdate] ignore silent check, because it is upgrading");

            return;
        }

        // The choice is stored in preferences, on the info and on the task, so install decisions
        // after the download see the same value.
        setSilentDownload(silentUpdate);
        updateInfo.silent = silentUpdate;
        downloadTask.setSilent(silentUpdate);
        // A required update drops any dialog together with its listener. Otherwise one dialog is
        // reused, registered once as a listener, and refreshed with the current info.
        if (updateInfo.getRequired()) {
            cancelDialog();
        } else {
            if (updateDialog == null) {
                updateDialog = new UpdateDialog(context, appTag);
                addListener(updateDialog);
            }
            updateDialog.setUpdateInfo(updateInfo);
            updateDialog.show();
        }

        // Reached for both new and reused tasks, so start is called on each pass that gets this
        // far.
        downloadTask.start();
    }

    private void cancelDialog() {
        if (updateDialog != null) {
            updateDialog.dismiss();
            removeListener(updateDialog);
            updateDialog = null;
        }
    }

    public void addListener(DownloadListener2 listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener2 listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Defaults to false, so without a stored value downloads count as not silent.
     */
    private boolean isSilentDownload() {
        return PreferenceUtils.open(AppContext.getContext()).getBoolean("silent_download_update_apk", false);
    }

    private void setSilentDownload(boolean silentDownload) {
        PreferenceUtils.open(AppContext.getContext())
                .putBoolean("silent_download_update_apk", silentDownload)
                .commit();
    }

    @Override
    public void onDownloadStart(UpdateInfo info, DownloadInfo downloadInfo) {
        for (DownloadListener2 listener : listeners) {
            listener.onDownloadStart(info, downloadInfo);
        }
    }

    @Override
    public void onDownloadCancel(UpdateInfo info, DownloadInfo downloadInfo) {
        setUpgrading(info, false);

        for (DownloadListener2 listener : listeners) {
            listener.onDownloadCancel(info, downloadInfo);
        }
    }

    @Override
    public void onDownloadProgress(UpdateInfo info, long downloadedSize, long totaledSize, DownloadInfo downloadInfo) {
        for (DownloadListener2 listener : listeners) {
            listener.onDownloadProgress(info, downloadedSize, totaledSize, downloadInfo);
        }
    }

    @Override
    public void onDownloadPause(UpdateInfo info, DownloadInfo downloadInfo) {
        for (DownloadListener2 listener : listeners) {
            listener.onDownloadPause(info, downloadInfo);
        }
    }

    @Override
    public void onDownloadResume(UpdateInfo info, DownloadInfo downloadInfo) {
        for (DownloadListener2 listener : listeners) {
            listener.onDownloadResume(info, downloadInfo);
        }
    }

    @Override
    public void onDownloadWait(UpdateInfo info, DownloadInfo downloadInfo) {
        for (DownloadListener2 listener : listeners) {
            listener.onDownloadWait(info, downloadInfo);
        }
    }

    @Override
    public void onDownloadSuccess(final UpdateInfo info, DownloadInfo downloadInfo) {
        setUpgrading(info, false);

        // The finished file is checked again. On a mismatch it is deleted, and listeners receive
        // onDownloadFail with "md5 not match" as the error code instead of success.
        if (!isUpdateDownloaded(info)) {
            LogUtil.logDebug("AcmeClientUpdate", "[onDownloadSuccess] downloaded apk does not match updateInfo");
            IoCloser.deleteQuietly(new File(getApkFilePath()));
            for (DownloadListener2 listener : listeners) {
                listener.onDownloadFail(info, "md5 not match", null, downloadInfo);
            }
            return;
        }

        for (DownloadListener2 listener : listeners) {
            listener.onDownloadSuccess(info, downloadInfo);
        }

        new File(getApkFilePath()).setReadable(true, false);
        // Install is offered for a required update, or when the stored choice is not silent. A
        // silent optional download stays on disk, and the next check's isUpdateDownloaded finds
        // it.
        if (updateInfo != null && (updateInfo.getRequired() || !isSilentDownload())) {
            DialogActivity.showInstallDialog(context, appTag, isSilentDownload());
            ApkInstaller.install(context, new File(getApkFilePath()));
        }
    }

    @Override
    public void onDownloadRemove(UpdateInfo info, DownloadInfo downloadInfo) {
        // Removal only clears the upgrading flag; listeners are not notified.
        setUpgrading(info, false);
    }

    @Override
    public void onDownloadFail(UpdateInfo info, String errorCode, Throwable t, DownloadInfo downloadInfo) {
        setUpgrading(info, false);

        for (DownloadListener2 listener : listeners) {
            listener.onDownloadFail(info, errorCode, t, downloadInfo);
        }
    }
}
