package com.solnorix.swipemenulistview;

import java.util.HashMap;
import java.util.Map;

/**
 * Paging of a SwipeMenuListView: the first page number, the page size and the request keys
 * they are sent under. Remembers the last page loaded.
 */
public class Page {

    private final int firstPage;
    private final int pageSize;
    private final String pageNoKey;
    private final String pageSizeKey;
    /**
     * Last page loaded successfully; firstPage - 1 before any.
     */
    private int loadedPage;

    public Page(int firstPage, int pageSize, String pageNoKey, String pageSizeKey) {
        this.firstPage = firstPage;
        this.pageSize = pageSize;
        this.pageNoKey = pageNoKey;
        this.pageSizeKey = pageSizeKey;
        this.loadedPage = firstPage - 1;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * @param refresh true for the first page, false for the page after the last loaded one
     */
    public int getRequestPage(boolean refresh) {
        return refresh ? firstPage : loadedPage + 1;
    }

    public Map<String, Object> getParams(boolean refresh) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put(pageNoKey, getRequestPage(refresh));
        params.put(pageSizeKey, pageSize);
        return params;
    }

    /**
     * Records the page just loaded.
     */
    public void onPageLoaded(boolean refresh) {
        loadedPage = getRequestPage(refresh);
    }
}
