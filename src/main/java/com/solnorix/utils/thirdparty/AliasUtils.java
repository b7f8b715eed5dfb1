package com.solnorix.utils.thirdparty;

/**
 * Turns a display name into an alias for page/event statistics: surrounding blanks are dropped,
 * inner runs of whitespace become one "_", and only letters, digits (of any script, so Chinese
 * names stay as they are), "_" and "-" are kept. E.g. " My  Orders (2) " gives "My_Orders_2".
 * Null gives "".
 */
public class AliasUtils {

    protected AliasUtils() {
    }

    public static String toAlias(String name) {
        if (name == null) {
            return "";
        }
        String text = name.trim();
        StringBuilder alias = new StringBuilder(text.length());
        boolean pendingSeparator = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                pendingSeparator = alias.length() > 0;
            } else if (Character.isLetterOrDigit(c) || c == '_' || c == '-') {
                if (pendingSeparator) {
                    alias.append('_');
                    pendingSeparator = false;
                }
                alias.append(c);
            }
        }
        return alias.toString();
    }

    public static String toAliasName(String name) {
        return toAlias(name);
    }

    public static String convert(String name) {
        return toAlias(name);
    }

    public static String normalize(String name) {
        return toAlias(name);
    }

    public static String encodeName(String name) {
        return toAlias(name);
    }

    public static String formatTitle(String name) {
        return toAlias(name);
    }
}
