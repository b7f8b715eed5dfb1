/*
 * Single-method callback that RegionUpdater.checkUpdate registers with RegionManager; onResult
 * receives a RegionRequest.
 */
package com.solnorix.region;

public interface RegionCallback {
    void onResult(RegionRequest req);
}
