/*
 * Visibility rule for a navigation app row: never, always, or only when installed.
 */
package com.beltetia.client.map;

import java.io.Serializable;

public enum ShowStatus implements Serializable {
    NOT_SHOW, SHOW, SHOW_AND_INSTALL
}
