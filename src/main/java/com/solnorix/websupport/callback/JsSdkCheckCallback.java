package com.solnorix.websupport.callback;

/**
 * Progress of the page's JS SDK start-up; 100 means ready.
 */
public interface JsSdkCheckCallback {
    void onCheckResult(int progress);
}
