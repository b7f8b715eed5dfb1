/*
 * Serializable search filter group: a key, a display name for it, its list of ConditionItem
 * options and the index of the chosen option.
 */
package com.beltetia.client.activity.online_trucks;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineTruckSearchCondition implements Serializable {
    public String key, keyName;
    public ArrayList<ConditionItem> items;

    /**
     * Starts at -1, which is not a valid position in items, so a new condition points at no option
     * until setSelectedIndex is called. Unlike the other setters, setSelectedIndex returns void
     * and cannot be chained.
     */
    public int selectedIndex = -1;

    public String getKey() {
        return key;
    }

    public OnlineTruckSearchCondition setKey(String key) {
        this.key = key;
        return this;
    }

    public String getKeyName() {
        return keyName;
    }

    public OnlineTruckSearchCondition setKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

    public ArrayList<ConditionItem> getItems() {
        return items;
    }

    public OnlineTruckSearchCondition setItems(ArrayList<ConditionItem> items) {
        this.items = items;
        return this;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
