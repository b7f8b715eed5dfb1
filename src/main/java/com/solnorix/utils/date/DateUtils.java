package com.solnorix.utils.date;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化/解析工具. Patterns are SimpleDateFormat patterns in the default time zone.
 */
public class DateUtils {

    protected DateUtils() {
    }

    /**
     * @param millis 毫秒时间戳
     * @param pattern 格式, e.g. "yyyy-MM-dd HH:mm"
     */
    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * A null date gives an empty string.
     */
    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Parses the whole text with the pattern; text that does not match throws ParseException.
     */
    public static Date parse(String text, String pattern) throws ParseException {
        if (text == null) {
            throw new ParseException("text is null", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = format.parse(text, pos);
        if (date == null || pos.getIndex() != text.length()) {
            throw new ParseException("Unparseable date: \"" + text + "\"",
                    date == null ? pos.getErrorIndex() : pos.getIndex());
        }
        return date;
    }
}
