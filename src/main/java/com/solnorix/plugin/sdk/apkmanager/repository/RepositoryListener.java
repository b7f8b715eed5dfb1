package com.solnorix.plugin.sdk.apkmanager.repository;

/**
 * Progress of getting a plugin version into the local repository.
 */
public interface RepositoryListener {

    void onStart(String name, int versionCode);

    void onProgress(String name, int versionCode, long downloaded, long total);

    /**
     * The version is in the repository.
     */
    void onSuccess(String name, int versionCode);

    void onError(String name, int versionCode, String errorCode, String errorMsg);
}
