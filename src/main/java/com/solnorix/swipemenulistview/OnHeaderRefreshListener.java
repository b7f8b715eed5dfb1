package com.solnorix.swipemenulistview;

/**
 * Called when the user pulls the list down to refresh it.
 */
public interface OnHeaderRefreshListener {
    void onRefresh();
}
