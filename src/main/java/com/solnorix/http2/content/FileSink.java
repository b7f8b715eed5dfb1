/*
 * save reports success for a URL and cache file name; getFile returns a File.
 */
package com.solnorix.http2.content;

import java.io.File;

public interface FileSink {
    boolean save(String url, String cacheFileName);

    File getFile();
}
