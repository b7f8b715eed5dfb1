package com.solnorix.websupport.client.callback;

/**
 * Receives the title of the loaded page.
 */
public interface TitleCallback {
    void onReceivedTitle(String title);
}
