package com.solnorix.admin.commons.g;

/**
 * <p>字符串工具类</p>
 */
public class StringUtils {

    /**
     * Concat strings in varargs format
     * (note that an empty string will be returned if nothing is passed to strings)
     *
     * @param args Strings to be concated
     * @return A new concated string
     */
    public static String concat(String... args) {
        if (args == null || args.length == 0) {
            return "";
        }

        // The capacity is the argument count, not the total length. The buffer grows as needed.
        StringBuffer buffer = new StringBuffer(args.length);
        for (String item : args) {
            // Null items are dropped, so concat("a", null, "b") gives "ab".
            if (item == null) {
                continue;
            }
            buffer.append(item);
        }
        return buffer.toString();
    }

    public static boolean allNotEmpty(String... args) {
        // Passing no arguments counts as not all filled and returns false.
        if (args == null || args.length == 0) {
            return false;
        }

        for (String item : args) {
            if (item == null || item.length() == 0) {
                return false;
            }
        }

        return true;
    }
}
