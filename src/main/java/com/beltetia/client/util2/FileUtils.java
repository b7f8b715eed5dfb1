package com.beltetia.client.util2;

import java.io.File;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * The files in folder; null when the folder does not exist or is not a directory.
     */
    public static File[] listFiles(String folder) {
        if (folder == null) {
            return null;
        }
        File dir = new File(folder);
        if (!dir.isDirectory()) {
            return null;
        }
        return dir.listFiles();
    }
}
