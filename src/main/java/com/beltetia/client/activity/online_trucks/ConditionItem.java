/*
 * Serializable value holder for one search option: a display flag, a color int, an int key, a
 * parent key string and a code name. Every setter returns the same instance, so an item can be
 * built in one chained expression.
 */
package com.beltetia.client.activity.online_trucks;

import java.io.Serializable;

class ConditionItem implements Serializable {
    public boolean isShow;
    public int color;
    /**
     * Capitalized field read and written by getKey and setKey; it is an int, while parentKey is a
     * String.
     */
    public int Key;
    public String parentKey;
    public String codeName;

    public boolean isShow() {
        return isShow;
    }

    public ConditionItem setIsShow(boolean isShow) {
        this.isShow = isShow;
        return this;
    }

    public int getColor() {
        return color;
    }

    public ConditionItem setColor(int color) {
        this.color = color;
        return this;
    }

    public int getKey() {
        return Key;
    }

    public ConditionItem setKey(int key) {
        Key = key;
        return this;
    }

    public String getParentKey() {
        return parentKey;
    }

    public ConditionItem setParentKey(String parentKey) {
        this.parentKey = parentKey;
        return this;
    }

    public String getCodeName() {
        return codeName;
    }

    public ConditionItem setCodeName(String codeName) {
        this.codeName = codeName;
        return this;
    }


}
