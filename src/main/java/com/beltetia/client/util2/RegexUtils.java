/*
 * Validates and normalizes user input such as mobile and landline numbers, car plates and Chinese
 * names. It also converts full-width characters to half-width. Each check uses matches(), so the
 * whole string must fit the pattern.
 */
package com.beltetia.client.util2;

import android.text.TextUtils;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexUtils {

    /**
     * Built-in fallback pattern: 11 digits beginning with 13, 14, 15, 17 or 18.
     */
    private static final Pattern mobilePattern = Pattern.compile("^((14[0-9])|(13[0-9])|(15[0-9])|(18[0-9])|(17[0-9]))\\d{8}$");

    /**
     * 判断是否是手机号
     *
     * @param str 待判断的字符串
     *
     * @return true如果是手机号，false如果不是手机号
     */
    public static boolean isMobile(String str) {
        String pattern = AppOnlineConfig.getInstance().getValue("MOBILE_REGEX_PATTERN", null);
        LogUtil.logDebug("RegexUtils", "umeng_mobile_regex_pattern-->" + pattern);
        // A non-empty MOBILE_REGEX_PATTERN value from online config replaces the built-in pattern.
        // That value is compiled again on every call.
        Pattern p = TextUtils.isEmpty(pattern) ? mobilePattern : Pattern.compile(pattern);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 判断是否是固话
     *
     * @param str 待判断的字符串
     *
     * @return true如果是固话，false如果不是固话
     */
    public static boolean isLandline(String str) {
        if (!TextUtils.isEmpty(str)) {
            // This pattern is a leading 0, two or three more digits, an optional hyphen, then 7 or
            // 8 digits whose first digit is not 0, so "010-12345678" matches.
            Pattern phonePattern = Pattern.compile("0\\d{2,3}\\-?[1-9]\\d{6,7}");
            Matcher m = phonePattern.matcher(str);
            return m.matches();
        }
        return false;
    }

    /**
     * 判断是否符合车牌号码规范（7位）
     *
     * @param str 待判断的字符串
     *
     * @return true如果是车牌，false如果不是车牌
     */
    public static boolean isCarPlate(String str) {
        // Only the length, the second character and the last five characters are checked. The
        // first character can be anything, so "京A12345" returns true.
        if (str.length() == 7) {
            Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
            Pattern pattern2 = Pattern.compile("^[A-Za-z]+$");//判断第二位是否是字母
            String secondWord = str.substring(1, 2);
            Matcher m2 = pattern2.matcher(secondWord);
            if (m2.matches()) {
                String other = str.substring(2, str.length());
                Matcher m = pattern.matcher(other);
                return m.matches();
            }
        }
        return false;
    }

    /**
     * 判断是否是中文名字
     *
     * @param str 待判断的字符串
     *
     * @return true如果是中文名字，false如果不是中文名字
     */
    public static boolean isChineseName(String str) {
        if (!TextUtils.isEmpty(str)) {
            // One to fifteen CJK characters, optionally followed by more such runs each joined by
            // a middle dot.
            Pattern phonePattern = Pattern.compile("[\\u4E00-\\u9FA5]{1,15}(?:·[\\u4E00-\\u9FA5]{1,15})*");
            Matcher m = phonePattern.matcher(str);
            return m.matches();
        }
        return false;
    }

    /**
     * 全角转半角
     *
     * @param src 待转的string
     *
     * @return 半角String
     */
    public static String toHalfWidth(String src) {
        String dst;
        if (!TextUtils.isEmpty(src)) {
            char[] c = src.toCharArray();
            for (int i = 0; i < c.length; i++) {
                // 12288 is the ideographic space, and it is mapped to the ASCII space.
                if (c[i] == 12288) {
                    c[i] = (char) 32;
                    continue;
                }
                // Full-width forms 65281 to 65374 move down by 65248 onto ASCII 33 to 126, so
                // full-width '０' (65296) becomes '0' (48).
                if (c[i] > 65280 && c[i] < 65375) {
                    c[i] = (char) (c[i] - 65248);
                }
            }
            dst = new String(c);
        } else {
            // Null or empty input gives an empty string, never null.
            dst = "";
        }
        return dst;
    }

    /**
     * 已经废弃
     */
    @Deprecated
    public static boolean isOldPlateNumber(String str) {
        if (!TextUtils.isEmpty(str)) {
            // This older pattern requires an uppercase second letter and five uppercase letters,
            // digits or underscores.
            Pattern phonePattern = Pattern.compile("[\\u4e00-\\u9fa5]{1}[A-Z]{1}[A-Z_0-9]{5}");
            Matcher m = phonePattern.matcher(str);
            return m.matches();
        }
        return false;
    }
}
