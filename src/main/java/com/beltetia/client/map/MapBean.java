/*
 * Describes one navigation app entry parsed from online config: its name, package, download link,
 * visibility rule and priority.
 */
package com.beltetia.client.map;

import com.solnorix.utils.text.check.Preconditions;

import java.io.Serializable;

public class MapBean implements Serializable, Comparable<MapBean> {
    public Integer priority;
    public ShowStatus show;
    public String downloadUrl;
    public String name;
    public String pk;

    @Override
    public int compareTo(MapBean another) {
        Preconditions.checkNotNull(another);
        // Ordering, equality and hashing all use priority alone, so two entries with the same
        // priority are equal whatever their package or name.
        return priority.compareTo(another.priority);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof MapBean) {
            result = priority.equals(((MapBean) o).priority);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return priority.hashCode();
    }
}
