/*
 * Checks whether a string is exactly 11 digits starting with 1.
 */
package com.solnorix.utils.validation;

import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.text.common.Preconditions;

import java.util.regex.Pattern;

/**
 * 手机号码校验
 */

public final class PhoneValidator {

    private static boolean matchesRegex(String regex, CharSequence input) {
        Preconditions.checkNotNull(regex, "regex must not be null");
        // Null or empty input returns false before the regex runs.
        return !StringUtils.isEmpty(input) && Pattern.matches(regex, input);
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        // A 1 followed by ten digits passes; 10 or 12 digits, or any non-digit, fail.
        return matchesRegex("^1\\d{10}$", phoneNumber);
    }
}
