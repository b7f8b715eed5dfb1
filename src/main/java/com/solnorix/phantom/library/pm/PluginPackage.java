// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.pm;

import com.solnorix.phantom.library.PhantomCore;

/**
 * An installed plugin package: its name, version and the apk kept in the app's files.
 */
public class PluginPackage {
    /**
     * Package name.
     */
    public final String packageName;
    /**
     * Version name, e.g. "1.2.3".
     */
    public final String versionName;
    /**
     * Version code, e.g. 10203.
     */
    public final int versionCode;
    /**
     * Absolute path of the installed apk.
     */
    public final String path;

    private volatile boolean started;

    public PluginPackage(String packageName, String versionName, int versionCode, String path) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.path = path;
    }

    /**
     * @return true once the package has been started in this process
     */
    public boolean isStarted() {
        return started;
    }

    /**
     * Starts the package.
     *
     * @return true when it is started
     */
    public boolean start() {
        return started || PhantomCore.getInstance().startPackage(this);
    }

    /**
     * Set by the core when the start is done.
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public String toString() {
        return "c{" + packageName + ", " + versionName + "(" + versionCode + "), started=" + started + ", path=" + path + "}";
    }
}
