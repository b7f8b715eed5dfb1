/*
 * A parcelable choice entry holding a key, a display label and a checked flag, so choices can be
 * passed between Android components through a Parcel.
 */
package com.solnorix.admin.commons.choose;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>通用选择对象的各状态，选择之前的状态为未被选状态，选择之后的状态为选中状态</p>
 */
public class CommonChoiceItem implements Parcelable {

    /**
     * 选项中含义的key
     */
    public String name;
    /**
     * 文本内容
     */
    public String label;
    /**
     * 是否被选中 true为选中, false未选中
     */
    public boolean checked;

    /**
     * Reads fields in the same order writeToParcel writes them, name, label, then checked;
     * changing one order without the other shifts every value.
     */
    public CommonChoiceItem(Parcel source) {
        this.name = source.readString();
        this.label = source.readString();
        // The boolean travels as an int, 1 for checked and 0 otherwise.
        this.checked = source.readInt() == 1;
    }

    public static final Creator<CommonChoiceItem> CREATOR = new Creator<CommonChoiceItem>() {

        @Override
        public CommonChoiceItem createFromParcel(Parcel source) {
            return new CommonChoiceItem(source);
        }

        @Override
        public CommonChoiceItem[] newArray(int size) {
            return new CommonChoiceItem[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(label);
        dest.writeInt(this.checked ? 1 : 0);
    }
}
