/*
 * Receives the search text each time it changes to a non-empty value.
 */
package com.beltetia.client.searchdriverorconsignor;

public interface TextChangeListener {
    void onTextChanged(String text);
}
