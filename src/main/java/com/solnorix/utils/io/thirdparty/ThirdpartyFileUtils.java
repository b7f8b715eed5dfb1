package com.solnorix.utils.io.thirdparty;

/**
 * The file operations of {@link FileUtils} under the name its callers use.
 */
public final class ThirdpartyFileUtils extends FileUtils {

    private ThirdpartyFileUtils() {
    }
}
