package com.solnorix.utils.app;

/**
 * The installer of {@link ApkInstaller} under the name the app's screens use.
 */
public final class AppInstallUtils extends ApkInstaller {

    private AppInstallUtils() {
    }
}
