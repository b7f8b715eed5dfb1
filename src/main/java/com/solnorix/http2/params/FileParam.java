/*
 * Holds one file part. The two-argument constructor takes the part name from the file, and a null
 * mimeType falls back to RequestParams.DEFAULT_FILE_TYPE.
 */
package com.solnorix.http2.params;

import java.io.File;

/**
 * One file part of a multipart request.
 */
public class FileParam {
    public final File file;
    public final String fileName;
    public final String mimeType;

    public FileParam(File file, String mimeType) {
        this(file, file.getName(), mimeType);
    }

    public FileParam(File file, String fileName, String mimeType) {
        this.file = file;
        this.fileName = fileName;
        this.mimeType = mimeType == null ? RequestParams.DEFAULT_FILE_TYPE : mimeType;
    }
}
