/*
 * Masks phone numbers and plate numbers for display. The masked form depends on which pattern the
 * input matches. Null or empty input is returned unchanged.
 */
package com.beltetia.client.util2;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class MaskUtils {

    /**
     * 手机号以3-4-4中间四位隐藏显示，其他号码隐藏最后三位
     *
     * @param phone 号码
     *
     * @return 隐藏后的号码
     */
    public static String maskPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Pattern mobilePattern = Pattern.compile("1\\d{10}");
            StringBuffer buffer = new StringBuffer();
            // find() looks for an 11-digit mobile number anywhere in the string, and replaceAll
            // then masks every 3-4-4 digit run, so "13812345678" becomes "138****5678".
            if (mobilePattern.matcher(phone).find()) {
                phone = buffer.append(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")).toString();
            } else {
                //隐藏最后三位号码
                int phoneLength = phone.length();
                if (phoneLength > 3) {
                    // Numbers longer than three characters lose their last three characters, so
                    // "0101234" becomes "0101***".
                    phone = phone.substring(0, phoneLength - 3) + "***";
                } else { //不超过3位的时候，只显示号码第一位
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < phoneLength - 1; i++) {
                        stringBuffer.append('*');
                    }
                    // With three characters or fewer, only the first character is kept, so "110"
                    // becomes "1**".
                    phone = phone.substring(0, 1) + stringBuffer;
                }
            }
        }
        return phone;
    }

    /**
     * 符合省份车牌格式的车牌隐藏第二、三位；其他不含“*”的字符串只显示第一位
     *
     * @param plateNumber 车牌号码
     *
     * @return 隐藏后的车牌号码
     */
    public static String maskPlateNumber(String plateNumber) {
        if (!TextUtils.isEmpty(plateNumber)) {
            Pattern pattern = Pattern.compile("^(鲁|冀|云|甘|京|沪|晋|鄂|辽|苏|赣|新|皖|川|津|闽|豫|藏|琼|陕|渝|贵|蒙|宁|湘|吉|浙|黑|粤|青|桂)[A-Z][\\w\\d]{5}$");
            if (pattern.matcher(plateNumber).find()) {
                // Replaces the second and third characters, so "京A12345" becomes "京**2345".
                plateNumber = plateNumber.substring(0, 1) + "**" + plateNumber.substring(3, plateNumber.length());
            } else if (!plateNumber.contains("*")) {
                //只显示第一位
                int nameLength = plateNumber.length();
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < nameLength - 1; i++) {
                    stringBuffer.append('*');
                }
                // Strings that already contain "*" skip this branch, so a value that was masked
                // before is returned unchanged instead of being masked again.
                plateNumber = plateNumber.substring(0, 1) + stringBuffer;
            }
        }
        return plateNumber;
    }

}
