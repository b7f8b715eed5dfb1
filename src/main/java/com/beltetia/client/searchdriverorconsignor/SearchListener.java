/*
 * Callbacks the search bar uses to report a search request and the field becoming empty.
 */
package com.beltetia.client.searchdriverorconsignor;

public interface SearchListener {
    void onSearch(String searchText);
    void onSearchClear();
}
