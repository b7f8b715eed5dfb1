/*
 * Holds a place chosen in the POI search; it travels between activities as a Serializable extra
 * and is stored as JSON in the history.
 */
package com.beltetia.client.activity.map;

import java.io.Serializable;

public class PoiResult implements Serializable {

    public String title;
    public double longitude;
    public double latitude;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PoiResult result = (PoiResult) o;
        // Equality and the hash use the title alone, so two places with the same title but
        // different coordinates count as one history entry.
        return title.equals(result.title);

    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }
}
