/*
 * Keeps the latest location as strings in the preferences file prefs_name_user_location.
 * saveLocation writes the coordinates and address parts, and getLastLocation reads only the
 * coordinates back as doubles. LocationInfo is a separate Parcelable holder for the same six
 * values, written and read field by field.
 */
package com.solnorix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import com.solnorix.model.AddressComponent;
import com.solnorix.utils.io.PreferenceUtils;

/**
 * 储存最新位置信息的存储器.
 */
public class LocationStoreUtil {

    /**
     * 保存位置信息.
     *
     * @param location 地址信息
     */
    public static void saveLocation(AddressComponent location) {
        // A null location writes nothing, leaving the previous values in place.
        if (location != null) {
            // Coordinates are stored as text via String.valueOf, e.g. 31.23 becomes "31.23", which
            // getLastLocation parses back.
            PreferenceUtils.open(AppContext.getContext(), "prefs_name_user_location")
                    .putString("key_user_location_lat", String.valueOf(location.getLatitude()))
                    .putString("key_user_location_lng", String.valueOf(location.getLongitude()))
                    .putString("key_user_location_province", location.getProvince())
                    .putString("key_user_location_city", location.getCity())
                    .putString("key_user_location_county", location.getCounty())
                    .putString("key_user_location_address", location.getFormattedAddress());
        }
    }

    /**
     * 获取上次定位的时所在纬度、经度
     *
     * @return 浮点数组（latitude, longitude）
     */
    @Deprecated
    public static double[] getLastLocation() {
        // Index 0 is latitude and index 1 is longitude; both start at 0.0.
        double[] result = new double[2];
        SharedPreferences preferences = AppContext.getContext()
                .getSharedPreferences("prefs_name_user_location", Context.MODE_PRIVATE);

        // Each coordinate is parsed on its own, so a missing key reads as "0" and an unparsable
        // value leaves only that slot at 0.0.
        try {
            result[0] = Double.parseDouble(preferences.getString("key_user_location_lat", "0"));
        } catch (Exception ignored) {

        }
        try {
            result[1] = Double.parseDouble(preferences.getString("key_user_location_lng", "0"));
        } catch (Exception ignored) {

        }
        return result;
    }

    public static class LocationInfo implements Parcelable {

        /**
         * An instance built with the no-argument constructor holds 0 and empty strings.
         */
        public double latitude = 0;
        public double longitude = 0;
        public String province = "";
        public String city = "";
        public String county = "";
        public String address = "";

        public LocationInfo() {
        }

        /**
         * Must read in exactly the order writeToParcel writes: two doubles, then province, city,
         * county and address.
         */
        protected LocationInfo(Parcel in) {
            latitude = in.readDouble();
            longitude = in.readDouble();
            province = in.readString();
            city = in.readString();
            county = in.readString();
            address = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Changing this order without changing the Parcel constructor would shift values into
            // the wrong fields.
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            dest.writeString(province);
            dest.writeString(city);
            dest.writeString(county);
            dest.writeString(address);
        }

        /**
         * Lets Android rebuild LocationInfo objects and arrays from a Parcel, as Parcelable
         * requires.
         */
        public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {
            @Override
            public LocationInfo createFromParcel(Parcel in) {
                return new LocationInfo(in);
            }

            @Override
            public LocationInfo[] newArray(int size) {
                return new LocationInfo[size];
            }
        };
    }

}
