package com.solnorix.plugin.sdk.track;

/**
 * A file or directory that could not be created.
 */
public class FileCreateException extends Exception {

    /**
     * @param path        the file or directory
     * @param isFile      true for a file, false for a directory
     */
    public FileCreateException(String path, boolean isFile) {
        super((isFile ? "file " : "directory ") + path + " can not be created");
    }
}
