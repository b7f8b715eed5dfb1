/*
 * Finds a per-package mock directory on external storage once, at construction, and offers it to
 * the HTTP layer as a FileSink. The directory is used only when mocking is enabled, storage is
 * mounted, and the directory already exists and is readable; otherwise getFile returns null and
 * save returns false.
 */
package com.solnorix.httptask2.provider;

import android.content.Context;
import android.os.Environment;

import com.solnorix.http2.content.FileSink;

import java.io.File;

/**
 * 提供Mock文件存放目录
 */
public class MockableDirProvider implements FileSink {

    /**
     * 是否禁用Mock.
     */
    private final boolean disabled;

    /**
     * Mock文件目录.
     */
    private final File mockDir;

    public MockableDirProvider(Context context, boolean disabled) {
        this.disabled = disabled;
        this.mockDir = resolveMockDir(context, disabled);
    }

    private File resolveMockDir(Context context, boolean disabled) {
        File result = null;
        try {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                File externalDir = Environment.getExternalStorageDirectory();
                // The path is the external storage root, then mockable, then the package name;
                // this method never creates the directory.
                File mockDir = new File(externalDir, "mockable" + File.separator + context.getPackageName());
                if (!disabled) {
                    if (mockDir.exists() && mockDir.isDirectory() && mockDir.canRead()) {
                        result = mockDir;
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return result;
    }

    @Override
    public boolean save(String uuid, String content) {
        // Writes nothing; the result only says whether a mock directory is available.
        return !disabled && mockDir != null;
    }

    @Override
    public File getFile() {
        return disabled ? null : mockDir;
    }
}
