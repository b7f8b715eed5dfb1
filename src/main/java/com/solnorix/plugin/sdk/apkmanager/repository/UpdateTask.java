package com.solnorix.plugin.sdk.apkmanager.repository;

import android.text.TextUtils;

import com.solnorix.plugin.sdk.ErrorCode;
import com.solnorix.plugin.sdk.apkmanager.downloader.SimpleDownloadManager;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.UpdateInfo;
import com.solnorix.plugin.sdk.track.PluginTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Downloads one version of an apk into the repository: to rootDir/&lt;versionCode&gt;/file.apk.tmp,
 * checked against the md5 of the update, then renamed to file.apk, so a directory holding file.apk
 * is always complete.
 */
class UpdateTask implements SimpleDownloadManager.DownloadListener2 {
    private final String apkName;
    private final File versionDir;
    private final UpdateInfo info;
    private final RepositoryListener listener;
    private final String downloadId;
    private volatile boolean cancelled;

    UpdateTask(String apkName, String rootDir, UpdateInfo info, RepositoryListener listener) {
        this.apkName = apkName;
        this.versionDir = new File(rootDir, String.valueOf(info.versionCode));
        this.info = info;
        this.listener = listener;
        this.downloadId = apkName + "_" + info.versionCode;
    }

    /**
     * True for the same version from the same url.
     */
    boolean isSameUpdate(UpdateInfo other) {
        return other != null && other.versionCode == info.versionCode
                && TextUtils.equals(other.downloadUrl, info.downloadUrl);
    }

    /**
     * Reports success at once when the version is complete already; otherwise starts the download,
     * or joins the one running.
     */
    void start() {
        cancelled = false;
        if (new File(versionDir, "file.apk").exists()) {
            listener.onSuccess(apkName, info.versionCode);
            return;
        }
        if (TextUtils.isEmpty(info.downloadUrl)) {
            listener.onError(apkName, info.versionCode, ErrorCode.NO_UPDATE_INFO.errorCode, "没有下载地址");
            return;
        }
        if (!versionDir.exists() && !versionDir.mkdirs()) {
            listener.onError(apkName, info.versionCode, ErrorCode.FILE_MISS.errorCode,
                    "无法创建 " + versionDir.getAbsolutePath());
            return;
        }
        PluginTracker.trackDownloadStart(info);
        SimpleDownloadManager.INSTANCE.download(downloadId, info.downloadUrl, info.fileSize,
                new File(versionDir, "file.apk.tmp").getAbsolutePath(), this);
    }

    void cancel() {
        cancelled = true;
        SimpleDownloadManager.INSTANCE.cancel(downloadId);
    }

    @Override
    public void onStart(String id) {
        if (!cancelled) {
            listener.onStart(apkName, info.versionCode);
        }
    }

    @Override
    public void onProgress(String id, long bytesLoaded, long totalBytes) {
        if (!cancelled) {
            listener.onProgress(apkName, info.versionCode, bytesLoaded, totalBytes);
        }
    }

    @Override
    public void onSuccess(String id, String filePath) {
        if (cancelled) {
            return;
        }
        File tmp = new File(filePath);
        File apk = new File(versionDir, "file.apk");
        String md5 = md5Of(tmp);
        if (!TextUtils.isEmpty(info.md5) && !info.md5.equalsIgnoreCase(md5)) {
            tmp.delete();
            String msg = String.format(Locale.ENGLISH, "md5 %s, expected %s", md5, info.md5);
            PluginTracker.trackDownloadFail(info, ErrorCode.DOWNLOAD_FAIL.errorCode, msg, null);
            listener.onError(apkName, info.versionCode, ErrorCode.DOWNLOAD_FAIL.errorCode, msg);
            return;
        }
        if (!tmp.renameTo(apk)) {
            PluginTracker.trackDownloadFail(info, ErrorCode.FILE_MISS.errorCode, "rename fault", null);
            listener.onError(apkName, info.versionCode, ErrorCode.FILE_MISS.errorCode,
                    "无法写入 " + apk.getAbsolutePath());
            return;
        }
        PluginTracker.trackDownloadSuccess(info);
        listener.onSuccess(apkName, info.versionCode);
    }

    @Override
    public void onError(String id, String errorCode, String errorMsg) {
        if (cancelled) {
            return;
        }
        PluginTracker.trackDownloadFail(info, errorCode, errorMsg, null);
        listener.onError(apkName, info.versionCode, errorCode, errorMsg);
    }

    private static String md5Of(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format(Locale.ENGLISH, "%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
