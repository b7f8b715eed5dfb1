// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.pm;

import com.solnorix.phantom.library.PhantomCore;

/**
 * An installed plugin package: its name, version and the apk kept in the app's files.
 */
public class c {
    /**
     * Package name.
     */
    public final String e;
    /**
     * Version name, e.g. "1.2.3".
     */
    public final String j;
    /**
     * Version code, e.g. 10203.
     */
    public final int k;
    /**
     * Absolute path of the installed apk.
     */
    public final String path;

    private volatile boolean started;

    public c(String packageName, String versionName, int versionCode, String path) {
        this.e = packageName;
        this.j = versionName;
        this.k = versionCode;
        this.path = path;
    }

    /**
     * @return true once the package has been started in this process
     */
    public boolean k() {
        return started;
    }

    /**
     * Starts the package.
     *
     * @return true when it is started
     */
    public boolean g() {
        return started || PhantomCore.getInstance().a(this);
    }

    /**
     * Set by the core when the start is done.
     */
    public void setStarted(boolean started) {
        this.started = started;
    }

    @Override
    public String toString() {
        return "c{" + e + ", " + j + "(" + k + "), started=" + started + ", path=" + path + "}";
    }
}
