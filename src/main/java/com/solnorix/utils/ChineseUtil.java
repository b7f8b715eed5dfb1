/*
 * Checks that a string consists only of characters from U+4E00 to U+9FA5, compiling the pattern on
 * every call; a string that StringUtils.isNotEmpty rejects gives false.
 */
package com.solnorix.utils;

import com.solnorix.utils.text.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public final class ChineseUtil {

    @Deprecated
    public static boolean isChinese(String string) {
        if (StringUtils.isNotEmpty(string)) {
            String regex = "[\\u4e00-\\u9fa5]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(string);
            return matcher.matches();
        }
        return false;
    }
}
