/*
 * Serializable phone number with a fixed number and type and a changeable index. Type gives each
 * kind a numeric id from 0 to 4. getTypeId returns that id as text, and fromId finds a kind by a
 * linear scan over the values.
 */
package com.solnorix.android.bean;

import java.io.Serializable;

public class Phone implements Serializable{
    private final String mNumber;
    private final Type mType;
    /**
     * The only field that can change after construction, through setIndex.
     */
    private int mIndex;

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public Phone(String number, Type type, int index) {
        mNumber = number;
        mType = type;
        mIndex = index;
    }

    public String getNumber() {
        return mNumber;
    }

    public Type getType() {
        return mType;
    }

    public enum Type {
        MOBILE(0), MOBILE_1(1), MOBILE_2(2), MOBILE_3(3), TEL(4);

        private final int mTypeId;

        Type(int typeId) {
            mTypeId = typeId;
        }

        public String getTypeId() {
            return String.valueOf(mTypeId);
        }

        /**
         * Returns null for an id with no kind: fromId(4) gives TEL, but fromId(5) gives null.
         */
        public static Type fromId(int typeId) {
            for (Type type : Type.values()) {
                if (type.mTypeId == typeId) {
                    return type;
                }
            }
            return null;
        }
    }
}
