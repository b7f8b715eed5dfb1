package com.solnorix.admin.commons.utils;

import com.solnorix.admin.commons.g.StringUtils;

/**
 * {@link StringUtils} with format.
 */
public class StringUtil extends StringUtils {

    /**
     * String.format with the default locale; a null format gives "".
     */
    public static String format(String format, Object... args) {
        if (format == null) {
            return "";
        }
        return String.format(format, args);
    }
}
