/*
 * Maps truck plate types between two numeric codings, a Uc code and an ETC code, and to a
 * localized description, and holds the plate number length for each type. The static lookups scan
 * values() in declaration order and return the first constant whose field matches, or null when
 * none does. Two regex checks test whether a plate string has the seven-character or the
 * eight-character shape.
 */
package com.solnorix.admin.commons.bean;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.admin.commons.ResourceIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>车辆车牌号码相关类型</p>
 */
public enum TruckPlateTypeAdapter {
    /**
     * 黄牌
     */
    YELLOW(0, ResourceIds.StringIds.plate_type_yellow, 1, 7),
    /**
     * 蓝牌
     */
    BLUE(1, ResourceIds.StringIds.plate_type_blue, 0, 7),
    /**
     * 绿牌
     */
    GREEN(2, ResourceIds.StringIds.plate_type_green, 4, 8),
    /**
     * 黄绿牌
     */
    YELLOW_GREEN(3, ResourceIds.StringIds.plate_type_yellow_green, 5, 8),
    /**
     * 黑牌
     */
    BLACK(4, ResourceIds.StringIds.plate_type_black, -1, 7),
    /**
     * 白牌
     */
    WHITE(5, ResourceIds.StringIds.plate_type_white, -1, 7),
    /**
     * 蓝白渐变牌
     */
    BLUE_WHITE_GRAD(6, ResourceIds.StringIds.plate_type_blue_white_grad, -1, 9);

    /**
     * 车牌类型 代表含义在Uc中对应的值
     */
    private int mPlateTypeInUc;
    /**
     * 车牌描述的资源id
     */
    private int mPlateDescRes;
    /**
     * 车牌类型 代表含义在ETC中对应的值
     */
    private int mPlateTypeInETC;

    /**
     * 车牌号码的长度
     */
    private int mPlateNumberLength;

    /**
     * Each constant fixes its four values once. The Uc codes 0 to 6 are all distinct, while the
     * ETC value -1 is shared by BLACK, WHITE and BLUE_WHITE_GRAD.
     */
    TruckPlateTypeAdapter(int plateTypeInUc, int plateDescRes, int plateTypeInETC,
                          int plateNumberLength) {
        mPlateTypeInUc = plateTypeInUc;
        mPlateDescRes = plateDescRes;
        mPlateTypeInETC = plateTypeInETC;
        mPlateNumberLength = plateNumberLength;
    }

    /**
     * 根据Uc的车牌类型获取的车牌类型对象
     * @param value Uc的车牌类型
     * @return 车牌类型对象
     */
    public static TruckPlateTypeAdapter getByPlateTypeInUc(int value) {
        TruckPlateTypeAdapter result = null;
        TruckPlateTypeAdapter[] values = values();
        for (TruckPlateTypeAdapter truckPlateType : values) {
            // Uc codes are unique, so at most one constant matches; for 7 the loop finds nothing
            // and null is returned.
            if (truckPlateType.mPlateTypeInUc == value) {
                result = truckPlateType;
                break;
            }
        }
        return result;
    }

    /**
     * 根据ETC的车牌类型获取的车牌类型对象
     * @param value ETC的车牌类型
     * @return 车牌类型对象
     */
    public static TruckPlateTypeAdapter getByPlateTypeInEtc(int value) {
        TruckPlateTypeAdapter result = null;
        TruckPlateTypeAdapter[] values = values();
        for (TruckPlateTypeAdapter truckPlateType : values) {
            // The break keeps the first match in declaration order, so getByPlateTypeInEtc(-1)
            // returns BLACK and never WHITE or BLUE_WHITE_GRAD, while getByPlateTypeInEtc(4)
            // returns GREEN.
            if (truckPlateType.mPlateTypeInETC == value) {
                result = truckPlateType;
                break;
            }
        }
        return result;
    }

    /**
     * 根据车牌类型的描述获取车牌类型，例如描述为蓝牌就会找到【BLUE】
     *
     * @param context 用于读取描述资源
     * @param desc 车牌类型的描述
     * @return 车牌类型对象，找不到时为null
     */
    public static TruckPlateTypeAdapter getTruckPlateType(Context context, String desc) {
        TruckPlateTypeAdapter result = null;
        TruckPlateTypeAdapter[] values = values();
        for (TruckPlateTypeAdapter plateType : values) {
            // Descriptions are loaded from the context's resources, so the match depends on that
            // context's current strings; a null desc never equals a loaded string and yields null.
            String plateDesc = plateType.getDesc(context);
            if (plateDesc.equals(desc)) {
                result = plateType;
                break;
            }
        }
        return result;
    }

    /**
     * 车牌是否为燃油车车牌
     * "京A01234"
     * @param carNumber 车牌
     * @return 是否匹配
     */
    public static boolean isFuelCarPlateNumber(String carNumber) {
        if (!TextUtils.isEmpty(carNumber)) {
            // matches() requires the whole string to fit: one character from the CJK ideograph
            // range, one uppercase letter, then exactly five letters, digits or underscores, seven
            // characters in all; "京A01234" passes, while the eight-character "京AD12345" fails.
            String regex = "[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(carNumber);
            return m.matches();
        }
        return false;
    }

    /**
     * 车牌是否为新能源车牌
     * @param carNumber  "京AD12345"
     * @return 是否匹配
     */
    public static boolean isNewEnergyPlateNumber(String carNumber) {
        if (!TextUtils.isEmpty(carNumber)) {
            // Same shape as the fuel check but with six trailing characters, eight in all, so
            // "京AD12345" passes and "京A01234" fails; no string passes both checks.
            String regex = "[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{6}";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(carNumber);
            return m.matches();
        }
        return false;
    }

    /**
     * @return 车牌类型 代表含义在ETC中对应的值
     */
    public int getPlateTypeInETC() {
        return mPlateTypeInETC;
    }

    /**
     * @return 车牌类型 代表含义在Uc中对应的值
     */
    public int getPlateTypeInUc() {
        return mPlateTypeInUc;
    }

    /**
     * @return 车牌描述的资源id
     */
    public int getPlateDescRes() {
        return mPlateDescRes;
    }

    /**
     * @return 车牌描述
     */
    public String getDesc(Context context) {
        // Resolves the resource id through the given context on every call, so the text follows
        // that context's configuration.
        return context.getResources().getString(getPlateDescRes());
    }

    /**
     * @return 车牌号码的长度
     */
    public int getPlateNumberLength() {
        return mPlateNumberLength;
    }
}
