/*
 * Drives one update package download through the shared DownloadManager, registering itself as the
 * listener and forwarding to a DownloadListener2 only events for its current uri. start picks a
 * patch or full download; after a patch download the processor builds the new package from the
 * installed one, and a failed patch download or patch step marks the info as a full update and
 * restarts with the full package. The running flag and currentUri decide which events count, and
 * cancel or finish clears both and unregisters the task.
 */
package com.solnorix.clientupdate2.download;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.clientupdate.UpdateApi;
import com.solnorix.clientupdate.UpdateProcessor;
import com.solnorix.clientupdate.bean.UpdateInfo;
import com.solnorix.downloader.DownloadManager;
import com.solnorix.downloader.DownloadConfig;
import com.solnorix.downloader.provider.DownloadInfo;
import com.solnorix.downloader.task.DownloadListener;
import com.solnorix.utils.LogUtil;

import java.io.File;

/**
 * Downloads one update package into the apk path. For a patch update the patch is fetched into
 * the temp folder and applied to the installed package; if that fails the full package is
 * fetched instead.
 */
class DownloadTask implements DownloadListener {
    private static final String TAG = "AcmeClientUpdate";

    private final Context context;
    private final String tempDirPath;
    private final String apkFilePath;
    private final DownloadListener2 listener;

    /**
     * Shared with the caller; a fallback to the full package writes fullUpdate and
     * reasonOfUnSupportPatch into it.
     */
    private UpdateInfo updateInfo;
    /**
     * Volatile because downloader callbacks read it through isMine; start sets it, and pause,
     * finish and cancel clear it.
     */
    private volatile boolean running;
    private boolean silent;
    /**
     * Uri of the current download, the patch or the full package
     */
    private String currentUri;
    /**
     * Tells onSuccess and onFail whether the finished download was the patch, which decides
     * between patching, falling back and finishing.
     */
    private boolean patching;

    DownloadTask(Context context, UpdateInfo updateInfo, String tempDirPath, String apkFilePath, DownloadListener2 listener) {
        this.context = context;
        this.updateInfo = updateInfo;
        this.tempDirPath = tempDirPath;
        this.apkFilePath = apkFilePath;
        this.listener = listener;
    }

    public boolean isSameUpdate(UpdateInfo info) {
        return updateInfo != null && updateInfo.equals(info);
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The flag is also written into the current info; an info given later through setUpdateInfo
     * keeps its own silent value.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
        if (updateInfo != null) {
            updateInfo.silent = silent;
        }
    }

    public boolean isSilent() {
        return silent;
    }

    /**
     * Synchronized with the running check so a second start while a download is active does
     * nothing; after a pause running is false and start issues the request again.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        DownloadConfig.getInstance().setApplicationContext(context);
        UpdateProcessor processor = UpdateApi.getUpdateProcessor();
        // The patch path needs the info not already marked full, a registered processor that
        // supports patches, and a patch url; otherwise the full package is fetched.
        if (!updateInfo.fullUpdate && processor != null && processor.supportsPatch()
                && !TextUtils.isEmpty(updateInfo.patchUrl)) {
            startPatchDownload();
        } else {
            startFullDownload();
        }
    }

    public synchronized void cancel() {
        // The uri is read before clearing so the in-progress download can still be deleted after
        // currentUri is reset.
        String uri = currentUri;
        running = false;
        currentUri = null;
        DownloadManager manager = DownloadManager.getInstance();
        manager.unregisterListener(this);
        if (uri != null) {
            manager.delete(uri, true);
        }
        listener.onDownloadCancel(updateInfo, null);
    }

    private void startPatchDownload() {
        patching = true;
        // Set before the request starts so the first events already pass isMine.
        currentUri = updateInfo.patchUrl;
        DownloadManager.Request request = new DownloadManager.Request()
                .setUri(updateInfo.patchUrl)
                .setMd5(updateInfo.patchMd5)
                .setSize(updateInfo.patchSize)
                .setFilePath(getPatchFilePath());
        request.setTag(updateInfo.appId);
        LogUtil.logDebug(TAG, "[DownloadTask] patch download: " + updateInfo.patchUrl);
        DownloadManager.getInstance().start(request, this);
    }

    private void startFullDownload() {
        patching = false;
        currentUri = updateInfo.getUrl();
        DownloadManager.Request request = new DownloadManager.Request()
                .setUri(updateInfo.getUrl())
                .setMd5(updateInfo.getMd5())
                .setSize(updateInfo.getPackageSize())
                .setFilePath(apkFilePath);
        request.setTag(updateInfo.appId);
        LogUtil.logDebug(TAG, "[DownloadTask] full download: " + updateInfo.getUrl());
        DownloadManager.getInstance().start(request, this);
    }

    private String getPatchFilePath() {
        // One patch file per target version; for example version code 120 gives 120.patch in the
        // temp folder.
        return new File(tempDirPath, updateInfo.getVersionCode() + ".patch").getAbsolutePath();
    }

    /**
     * Events of downloads that are no longer this task's are ignored.
     */
    private boolean isMine(DownloadInfo info) {
        // Late events after cancel or finish fail on running, and leftover patch events after a
        // fallback fail on the uri, which has moved to the full package.
        return running && info != null && TextUtils.equals(info.getUri(), currentUri);
    }

    @Override
    public void onWait(DownloadInfo info) {
        if (isMine(info)) {
            listener.onDownloadWait(updateInfo, info);
        }
    }

    @Override
    public void onStart(DownloadInfo info) {
        if (isMine(info)) {
            listener.onDownloadStart(updateInfo, info);
        }
    }

    @Override
    public void onResume(DownloadInfo info) {
        if (isMine(info)) {
            listener.onDownloadResume(updateInfo, info);
        }
    }

    @Override
    public void onProgress(DownloadInfo info) {
        if (isMine(info)) {
            listener.onDownloadProgress(updateInfo, info.getProgress(), info.getSize(), info);
        }
    }

    @Override
    public void onPause(DownloadInfo info) {
        if (isMine(info)) {
            // Clearing running lets a later start resume the request and drops further events
            // until then.
            running = false;
            listener.onDownloadPause(updateInfo, info);
        }
    }

    @Override
    public void onSuccess(DownloadInfo info) {
        if (!isMine(info)) {
            return;
        }
        if (patching) {
            File patchFile = new File(getPatchFilePath());
            try {
                // The processor was checked non-null in start before the patch path was chosen;
                // the new package is written to the same apk path a full download uses.
                UpdateApi.getUpdateProcessor().patch(updateInfo.localPath, patchFile.getAbsolutePath(), apkFilePath);
                LogUtil.logDebug(TAG, "[DownloadTask] patch applied");
            } catch (Throwable t) {
                LogUtil.logDebug(TAG, "[DownloadTask] patch failed, full download: " + t);
                updateInfo.fullUpdate = true;
                updateInfo.reasonOfUnSupportPatch = "patch failed: " + t.getMessage();
                patchFile.delete();
                // The task stays registered and running, so the full download's events reach this
                // listener; no failure is reported for the patch.
                startFullDownload();
                return;
            } finally {
                patchFile.delete();
            }
        }
        finish();
        listener.onDownloadSuccess(updateInfo, info);
    }

    @Override
    public void onRemove(DownloadInfo info) {
        if (isMine(info)) {
            finish();
            listener.onDownloadRemove(updateInfo, info);
        }
    }

    @Override
    public void onFail(DownloadInfo info, String errorCode, Throwable t) {
        if (!isMine(info)) {
            return;
        }
        if (patching) {
            LogUtil.logDebug(TAG, "[DownloadTask] patch download failed, full download: " + errorCode);
            updateInfo.fullUpdate = true;
            updateInfo.reasonOfUnSupportPatch = "patch download failed: " + errorCode;
            // A failed patch download is not reported; the full download replaces it and only its
            // outcome reaches the listener.
            startFullDownload();
            return;
        }
        finish();
        listener.onDownloadFail(updateInfo, errorCode, t, info);
    }

    private synchronized void finish() {
        running = false;
        currentUri = null;
        DownloadManager.getInstance().unregisterListener(this);
    }
}
