/*
 * Describes truck plate colour types. Each has a numeric code, a string resource for its label and
 * a plate length. The static helpers convert between codes, localized labels and enum values by
 * scanning values() in declaration order. An unknown code or label gives an empty string, 0 or
 * null. Plate numbers are checked by regex: YELLOW and BLUE use the seven-character fuel pattern,
 * and GREEN and YELLOW_GREEN use the eight-character new-energy pattern.
 */
package com.beltetia.client.bean.driver_server;

import android.content.Context;
import android.text.TextUtils;

import com.beltetia.client.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum TruckPlateType {

    /**
     * The plate lengths 7 and 8 equal the character counts that the fuel and new-energy regex
     * checks accept.
     */
    YELLOW(0, R.string.plate_type_yellow, 7),
    BLUE(1, R.string.plate_type_blue, 7),
    GREEN(2, R.string.plate_type_green, 8),
    YELLOW_GREEN(3, R.string.plate_type_yellow_green, 8);

    private int mPlateType;
    private int mPlateDescRes;
    private int mPlateNumberLength;

    TruckPlateType(int plateType, int plateDescRes, int plateNumberLength) {
        this.mPlateType = plateType;
        this.mPlateDescRes = plateDescRes;
        this.mPlateNumberLength = plateNumberLength;
    }

    public int getPlateType() {
        return mPlateType;
    }

    public int getPlateDescRes() {
        return mPlateDescRes;
    }

    public int getPlateNumberLength() {
        return mPlateNumberLength;
    }

    /**
     * Needs a Context to read the label resource. A code outside 0 to 3 returns an empty string.
     */
    public static String getPlateDesc(Context context, int plateType) {
        for (TruckPlateType truckPlateType : values()) {
            if (truckPlateType.mPlateType == plateType) {
                return context.getResources().getString(truckPlateType.getPlateDescRes());
            }
        }

        return "";
    }

    /**
     * Compares plateDesc with each localized label. No match returns 0, which is also YELLOW's
     * code, so the result alone does not show a miss.
     */
    public static int getPlateType(Context context, String plateDesc) {
        for (TruckPlateType truckPlateType : values()) {
            if (context.getResources().getString(truckPlateType.getPlateDescRes()).
                    equals(plateDesc)) {
                return truckPlateType.getPlateType();
            }
        }

        return 0;
    }

    public static TruckPlateType getTruckPlateType(int plateType) {
        for (TruckPlateType truckPlateType : values()) {
            if (truckPlateType.mPlateType == plateType) {
                return truckPlateType;
            }
        }

        return null;
    }

    public static TruckPlateType getTruckPlateType(Context context, String plateDesc) {
        for (TruckPlateType truckPlateType : values()) {
            if (context.getResources().getString(truckPlateType.getPlateDescRes()).
                    equals(plateDesc)) {
                return truckPlateType;
            }
        }

        return null;
    }

    public static boolean isFuelCarPlateNumber(String plateNumber) {
        if (!TextUtils.isEmpty(plateNumber)) {
            // Matches one character from U+4E00 to U+9FA5, one uppercase letter, then five
            // uppercase letters, digits or underscores, for seven characters in total.
            String reg = "[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(plateNumber);
            return matcher.matches();
        }
        return false;
    }

    public static boolean isNewEnergyPlateNumber(String plateNumber) {
        if (!TextUtils.isEmpty(plateNumber)) {
            // Same shape as the fuel pattern but with six trailing characters, so eight in total.
            String reg = "[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{6}";
            Pattern pattern = Pattern.compile(reg);
            Matcher matcher = pattern.matcher(plateNumber);
            return matcher.matches();
        }
        return false;
    }

    /**
     * A null type or an empty number returns false. Any type other than YELLOW or BLUE goes to the
     * new-energy check.
     */
    public static boolean plateNumberMatchType(String plateNumber, TruckPlateType plateType) {
        if (plateType == null || TextUtils.isEmpty(plateNumber)) {
            return false;
        }

        if (YELLOW == plateType || BLUE == plateType) {
            return isFuelCarPlateNumber(plateNumber);
        } else {
            return isNewEnergyPlateNumber(plateNumber);
        }
    }

}
