/*
 * Checks and cleanup for character sequences that treat null as empty; the blank, numeric and
 * whitespace-removal methods scan the text one char at a time.
 */
package com.solnorix.utils.text;

/**
 * 字符串检查工具.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Null or zero length.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * Null, empty, or whitespace only.
     */
    public static boolean isBlank(CharSequence text) {
        if (isEmpty(text)) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * True only for a non-empty run of digits, e.g. "120"; "1.5", "-1" and "" are not numeric.
     */
    public static boolean isNumeric(CharSequence text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit accepts digits of any script, so full-width or Arabic-Indic digits
            // also count as numeric.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Drops every whitespace character; null stays null.
     */
    public static String removeWhitespace(CharSequence text) {
        if (isEmpty(text)) {
            // Empty input returns its String form, and null stays null.
            return text == null ? null : text.toString();
        }
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
