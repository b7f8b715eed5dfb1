package com.solnorix.utils.io.thirdparty;

import java.io.File;
import java.io.IOException;

/**
 * 文件与目录操作. Each operation that cannot do its work throws IOException naming the path.
 */
public class FileUtils {

    protected FileUtils() {
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing file is not an error.
     */
    public static void delete(File file) throws IOException {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            cleanDirectory(file);
        }
        if (!file.delete() && file.exists()) {
            throw new IOException("Unable to delete " + file);
        }
    }

    public static void deleteFile(File file) throws IOException {
        delete(file);
    }

    /**
     * Deletes the directory and its content; a missing directory is not an error.
     */
    public static void deleteDirectory(File directory) throws IOException {
        delete(directory);
    }

    /**
     * Deletes everything inside the directory and keeps the directory itself.
     */
    public static void cleanDirectory(File directory) throws IOException {
        if (directory == null || !directory.exists()) {
            return;
        }
        if (!directory.isDirectory()) {
            throw new IOException(directory + " is not a directory");
        }
        File[] children = directory.listFiles();
        if (children == null) {
            throw new IOException("Unable to list " + directory);
        }
        IOException failure = null;
        for (File child : children) {
            try {
                delete(child);
            } catch (IOException e) {
                failure = e;
            }
        }
        if (failure != null) {
            throw failure;
        }
    }

    public static void clear(File directory) throws IOException {
        cleanDirectory(directory);
    }

    /**
     * Creates the directory and its missing parents; an existing directory is not an error.
     */
    public static void mkdirs(File directory) throws IOException {
        if (directory == null) {
            return;
        }
        if (directory.exists()) {
            if (!directory.isDirectory()) {
                throw new IOException(directory + " exists and is not a directory");
            }
            return;
        }
        if (!directory.mkdirs() && !directory.isDirectory()) {
            throw new IOException("Unable to create directory " + directory);
        }
    }

    public static void makeDirectories(File directory) throws IOException {
        mkdirs(directory);
    }

    public static void createDirectory(File directory) throws IOException {
        mkdirs(directory);
    }

    /**
     * Makes the parent directories of the file so that it can be created.
     */
    public static void prepareFile(File file) throws IOException {
        if (file != null) {
            mkdirs(file.getAbsoluteFile().getParentFile());
        }
    }
}
