package com.solnorix.utils.io;

import com.solnorix.utils.io.thirdparty.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * 关闭流/删除文件, for finally blocks: closing never throws.
 */
public class IoCloser {

    protected IoCloser() {
    }

    /**
     * Closes a possibly-null closeable; an error while closing is printed only.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes each one, ignoring nulls and errors.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignore) {
                    // ignore
                }
            }
        }
    }

    /**
     * Deletes the file or directory; returns false instead of throwing when that fails.
     */
    public static boolean deleteQuietly(File file) {
        try {
            FileUtils.delete(file);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void deleteDirectory(File directory) throws IOException {
        FileUtils.deleteDirectory(directory);
    }
}
