package com.solnorix.swipemenulistview;

/**
 * Called when the list is scrolled to its footer and the next page should be loaded.
 */
public interface OnFooterRefreshListener {
    void onRefresh();
}
