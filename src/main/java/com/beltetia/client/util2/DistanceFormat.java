/*
 * Formats distances given in meters as text with two decimals and a unit suffix.
 */
package com.beltetia.client.util2;

import java.text.DecimalFormat;

/**
 * 用于距离的格式化。
 */
public final class DistanceFormat {
    /**
     * The pattern keeps at least one integer digit and always two decimals, so 0.5 becomes "0.50".
     */
    private final static DecimalFormat format = new DecimalFormat("######0.00");

    /**
     * 以米为单位格式化输出距离。
     *
     * @param meters 要格式化的距离。
     *
     * @return 格式化后的距离。
     */
    public static String formatMeters(double meters) {
        return format.format(meters) + "m";
    }

    public static String formatKilometers(double meters) {
        // Converts before formatting, for example 1500 meters gives "1.50Km".
        return format.format(meters / 1000) + "Km";
    }
}
