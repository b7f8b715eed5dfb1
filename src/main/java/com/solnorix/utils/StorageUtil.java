/*
 * Creates a file only when external storage is mounted, and reports the free bytes on that
 * storage.
 */
package com.solnorix.utils;

import android.os.Environment;
import android.os.StatFs;

import com.solnorix.utils.io.thirdparty.FileHelper;

import java.io.File;
import java.io.IOException;

public final class StorageUtil {

    public static File createFile(String filePath) throws IOException {
        File file = null;
        if (isExternalStorageMounted()) {
            file = new File(filePath);
            FileHelper.prepareFile(file);
            // createNewFile returns false when the file already exists, so an existing file yields
            // null, as does unmounted storage.
            if (!file.createNewFile()) {
                file = null;
            }
        }
        return file;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取sdcard可用的大小，返回的是<strong>Byte</strong>
     *
     * @return SDCARD 可用的的大小，返回的是<strong>Byte</strong>
     */
    public static long getAvailableExternalStorageSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        // Both values are longs before they are multiplied, so 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000 without int overflow.
        return availableBlocks * blockSize;
    }
}
