package com.beltetia.client.activity.agent_information.view;

/**
 * Listener for scroll position and {@link ScrollState} changes.
 */
public interface ScrollListener {

    /**
     * Called when the scroll position has changed.
     */
    void onPositionChanged(int scrollY, boolean firstScroll, boolean dragging);

    /**
     * Called when the scroll state has changed.
     *
     * @param scrollState the new {@link ScrollState}
     */
    void onScrollStateChanged(ScrollState scrollState);

}
