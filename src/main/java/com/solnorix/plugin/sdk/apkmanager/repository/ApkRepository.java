/*
 * Manages the on-disk store of downloaded versions of one APK: a directory parentDir/apkName with
 * one subdirectory per version code, counted as complete once it holds file.apk. Construction
 * makes sure the directory exists and deletes complete versions beyond keepCount, keeping the
 * newest. update hands an UpdateInfo to a background thread that, under a lock, clears incomplete
 * directories and reuses or replaces the UpdateTask. The repository gives itself to the task as
 * its RepositoryListener and forwards each callback to the listener from the latest update call,
 * while recordFailure counts failures per version through VersionRecords and deletes a version
 * that keeps failing.
 */
package com.solnorix.plugin.sdk.apkmanager.repository;

import com.solnorix.thread.BackgroundExecutor;
import com.solnorix.plugin.sdk.ErrorCode;
import com.solnorix.plugin.sdk.apkmanager.versioncheck.UpdateInfo;
import com.solnorix.plugin.sdk.track.PluginTracker;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.IoCloser;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ApkRepository implements RepositoryListener {
    private final File rootDir;
    private final String apkName;
    private final int keepCount;

    /**
     * Guards listener and updateTask across background update runs.
     */
    private final Object lock;
    private RepositoryListener listener;
    private UpdateTask updateTask;

    public ApkRepository(String apkName, String parentDir) throws Exception {
        // Keeps the two newest complete versions by default.
        this(apkName, parentDir, 2);
    }

    public ApkRepository(String apkName, String parentDir, int keepCount) throws Exception {
        File rootDir = new File(parentDir, apkName);
        if (rootDir.exists()) {
            if (!rootDir.isDirectory()) {
                throw new RuntimeException(rootDir.getAbsolutePath() + " must be a directory");
            }
        } else {
            // Construction fails if the directory cannot be created.
            if (!rootDir.mkdirs() || !rootDir.exists()) {
                throw new RuntimeException(rootDir.getAbsolutePath() + " can not be created");
            }
        }
        this.apkName = apkName;
        this.rootDir = rootDir;
        this.lock = new Object();
        this.keepCount = keepCount;
        cleanOldVersions();
    }

    private static void logInfo(String format, Object... args) {
        LogUtil.logDebug("WLQQPlugin", format("[ApkRepository] " + format, args));
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is returned as is, so a literal % in it is not read as a
        // format specifier.
        return args.length == 0 ? format : String.format(Locale.CHINA, format, args);
    }

    /**
     * Only complete versions are counted here; directories without file.apk are left to
     * removeIncomplete and removeOtherVersions.
     */
    private void cleanOldVersions() {
        File[] files = rootDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                final File apkFile = new File(file, "file.apk");
                return apkFile.exists();
            }
        });
        if (files != null) {
            List<File> list = Arrays.asList(files);
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareVersions((File) o1, (File) o2);
                }

                public int compareVersions(File lhs, File rhs) {
                    // Descending order, newest version first.
                    return parseVersion(rhs) - parseVersion(lhs);
                }
            });
            // Example with keepCount 2 and versions 7, 5 and 3: after sorting, index 2 (version 3)
            // is deleted.
            for (int i = 0; i < list.size(); i++) {
                if (i + 1 > keepCount) {
                    IoCloser.deleteQuietly(list.get(i));
                }
            }
        }
    }

    public void update(final UpdateInfo info, final RepositoryListener listener) {
        if (info != null) {
            // Tracked once on the calling thread and again, tagged "2", when the background run
            // begins.
            PluginTracker.trackDetectTagged(info, null);
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                onUpdate(info, listener);
            }
        });
    }

    private void onUpdate(final UpdateInfo info, RepositoryListener listener) {
        if (info != null) {
            PluginTracker.trackDetectTagged(info, "2");
        }
        synchronized (lock) {
            this.listener = listener;
            logInfo("[onUpdate] %s, update-info: %s", apkName, info);
            // update task
            if (info == null) {
                // With no update info, partial downloads are discarded, the listener gets an
                // EMPTY_UPDATE_INFO error for version -1, and any running task is cancelled.
                removeIncomplete();
                onError(apkName, -1, ErrorCode.EMPTY_UPDATE_INFO.errorCode, ErrorCode.EMPTY_UPDATE_INFO.errorMsg);
                if (updateTask != null) {
                    updateTask.cancel();
                    updateTask = null;
                }
            } else {
                // A task for the same update is kept and start is called on it again; a task for a
                // different update is cancelled and replaced.
                if (updateTask != null && !updateTask.isSameUpdate(info)) {
                    updateTask.cancel();
                    updateTask = null;
                }
                // Deletes only directories without file.apk whose name differs from the new
                // version, so a partial download of that version stays and complete versions are
                // left alone.
                removeOtherVersions(info.versionCode);
                if (updateTask == null) {
                    updateTask = new UpdateTask(apkName, rootDir.getAbsolutePath(), info, this);
                }
                updateTask.start();
            }
        }
    }

    private void removeIncomplete() {
        // The filter runs only for its side effect; returning false leaves the result empty, and
        // it is discarded.
        rootDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                final File apkFile = new File(file, "file.apk");
                if (!apkFile.exists()) {
                    IoCloser.deleteQuietly(file);
                }
                return false;
            }
        });
    }

    private void removeOtherVersions(final int versionCode) {
        rootDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                final File apkFile = new File(file, "file.apk");
                if (!apkFile.exists()) {
                    if (parseVersion(file) != versionCode) {
                        IoCloser.deleteQuietly(file);
                    }
                }
                return false;
            }
        });
    }

    private int parseVersion(File file) {
        // Non-numeric directory names parse to Integer.MIN_VALUE, below every real version.
        int result = Integer.MIN_VALUE;
        try {
            result = Integer.parseInt(file.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int latestVersion() {
        // Stays Integer.MIN_VALUE when no complete version exists.
        int result = Integer.MIN_VALUE;
        File[] files = rootDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                final File apkFile = new File(file, "file.apk");
                return apkFile.exists();
            }
        });
        if (files != null) {
            for (File file : files) {
                int code = parseVersion(file);
                if (code > result && getApkFile(code) != null) {
                    result = code;
                }
            }
        }
        return result;
    }

    public File getApkFile(int versionCode) {
        File file = new File(rootDir, versionCode + "/" + "file.apk");
        return file.exists() ? file : null;
    }

    public void removeVersion(int versionCode) {
        File apkFile = getApkFile(versionCode);
        if (apkFile != null) {
            // Deletes the whole version directory, not just the APK; the records are cleared even
            // when no file exists.
            IoCloser.deleteQuietly(apkFile.getParentFile());
        }
        VersionRecords.remove(apkName, versionCode);
    }

    public void recordFailure(int versionCode) {
        int count = VersionRecords.getFailureCount(apkName, versionCode, 0);
        // Example: stored counts 0 to 3 are raised to 4 over four calls; the fifth call reads 4
        // and removes the version.
        if (count <= 3) {
            VersionRecords.setFailureCount(apkName, versionCode, count + 1);
        } else {
            removeVersion(versionCode);
        }
    }

    /**
     * These callbacks read listener without the lock, so they reach whichever listener the latest
     * update stored.
     */
    @Override
    public void onStart(String name, int versionCode) {
        if (this.listener != null) {
            this.listener.onStart(name, versionCode);
        }
    }

    @Override
    public void onProgress(String name, int versionCode, long downloaded, long total) {
        if (this.listener != null) {
            this.listener.onProgress(name, versionCode, downloaded, total);
        }
    }

    @Override
    public void onSuccess(String name, int versionCode) {
        if (this.listener != null) {
            this.listener.onSuccess(name, versionCode);
        }
    }

    @Override
    public void onError(String name, int versionCode, String errorCode, String errorMsg) {
        if (this.listener != null) {
            this.listener.onError(name, versionCode, errorCode, errorMsg);
        }
    }
}
