package com.solnorix.utils.data.number;

/**
 * 数字解析工具.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Parses the trimmed text; null or text that is not a number gives defaultValue.
     */
    public static float parseFloat(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
