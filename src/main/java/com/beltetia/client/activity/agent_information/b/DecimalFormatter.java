/*
 * Only strings with a dot after the first character change; null, empty, whole numbers and values
 * like ".50" come back unchanged.
 */
package com.beltetia.client.activity.agent_information.b;

import android.text.TextUtils;

/**
 * 去除没用的0，把10.00转换成10，10.20转换成10.2
 */

public final class DecimalFormatter {

    public static String trimTrailingZeros(String value) {
        if (!TextUtils.isEmpty(value) && value.indexOf('.') > 0) {
            return value.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return value;
    }

}
