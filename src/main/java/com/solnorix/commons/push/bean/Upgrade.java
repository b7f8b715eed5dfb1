/*
 * Holds upgrade details and moves them across an Android Parcel. writeToParcel writes the six
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.solnorix.commons.push.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Upgrade implements Parcelable {
    private int versionCode;

    private String versionName;
    private String downloadUrl;
    private boolean forceUpdate;
    private String md5;
    private String releaseNotes;

    public Upgrade() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    public Upgrade(
            Parcel parcel)
    {
        versionCode =  parcel.readInt();
        versionName =  parcel.readString();
        downloadUrl =  parcel.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written for forceUpdate.
        forceUpdate =  parcel.readByte() != 0 ? true : false;
        md5 =  parcel.readString();
        releaseNotes =  parcel.readString();
    }

    public static final Creator<Upgrade> CREATOR = new Creator<Upgrade>() {
        @Override
        public Upgrade[] newArray(int size) {
            return new Upgrade[size];
        }

        @Override
        public Upgrade createFromParcel(Parcel parcel) {
            return new Upgrade(parcel);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(versionCode);
        parcel.writeString(versionName);
        parcel.writeString(downloadUrl);
        /** boolean is stored as a byte */
        parcel.writeByte((byte) (forceUpdate ? 1 : 0));
        parcel.writeString(md5);
        parcel.writeString(releaseNotes);
    }
}
