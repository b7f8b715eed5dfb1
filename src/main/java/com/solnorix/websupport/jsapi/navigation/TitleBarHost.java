package com.solnorix.websupport.jsapi.navigation;

/**
 * A screen whose title bar a page may change.
 */
public interface TitleBarHost {
    void setRightButtonText(String text);
}
