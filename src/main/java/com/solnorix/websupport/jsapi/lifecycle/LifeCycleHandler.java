package com.solnorix.websupport.jsapi.lifecycle;

/**
 * Tells a page when it becomes visible and when it is hidden.
 */
public interface LifeCycleHandler {
    void onPageStart();

    void onPageStop();
}
