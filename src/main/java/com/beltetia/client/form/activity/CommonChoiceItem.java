/*
 * A selectable option holding a label, a numeric id and a selected flag, which can be carried
 * between screens inside an Intent by writing it to a Parcel and reading it back. The Parcel
 * constructor and writeToParcel must handle the fields in the same order.
 */
package com.beltetia.client.form.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通用的选项对象。
 */
public class CommonChoiceItem implements Parcelable {
    public String label;
    public long itemId;
    public boolean selected;

    /**
     * Reads the fields in the order writeToParcel writes them: string, long, then int. Changing
     * either side alone would misread every field after the change.
     */
    public CommonChoiceItem(Parcel value) {
        label = value.readString();
        itemId = value.readLong();
        // The flag is written as 1 or 0, and any other int reads back as false.
        selected = value.readInt() == 1;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeLong(itemId);
        dest.writeInt(selected ? 1 : 0);
    }

    /**
     * The Creator has no type argument, so its overrides return Object and Object[]. They forward
     * to the typed helpers below, which build real CommonChoiceItem instances and arrays.
     */
    public static final Creator<CommonChoiceItem> CREATOR = new Creator() {
        @Override public Object createFromParcel(Parcel source) {
            return createItem(source);
        }

        @Override public Object[] newArray(int size) {
            return createArray(size);
        }

        public CommonChoiceItem[] createArray(int size) {
            return new CommonChoiceItem[size];
        }

        public CommonChoiceItem createItem(Parcel source) {
            return new CommonChoiceItem(source);
        }
    };
}
