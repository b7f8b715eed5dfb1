// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.pm;

/**
 * Result of an install or start: a status code and, on success, the package.
 */
public class PluginResult {
    /**
     * The package was installed.
     */
    public static final int INSTALLED = 0;
    /**
     * The same version was installed already; nothing was copied.
     */
    public static final int ALREADY_INSTALLED = 1;
    /**
     * The package was started.
     */
    public static final int STARTED = 2;
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_FILE_NOT_FOUND = -2;
    public static final int ERROR_INVALID_PACKAGE = -3;
    public static final int ERROR_COPY_FAILED = -4;
    public static final int ERROR_LOWER_VERSION = -5;
    public static final int ERROR_NOT_INSTALLED = -6;

    /**
     * Status code; codes below 0 are failures.
     */
    public final int code;
    /**
     * The package, on success.
     */
    public final PluginPackage pluginPackage;
    /**
     * What went wrong, on failure.
     */
    public final String message;

    public PluginResult(int code, PluginPackage pkg, String message) {
        this.code = code;
        this.pluginPackage = pkg;
        this.message = message;
    }

    /**
     * @return true for a success code
     */
    public boolean isSuccess() {
        return code >= 0;
    }

    @Override
    public String toString() {
        return "d{code=" + code + (message == null ? "" : ", message=" + message) + (pluginPackage == null ? "" : ", package=" + pluginPackage) + "}";
    }
}
