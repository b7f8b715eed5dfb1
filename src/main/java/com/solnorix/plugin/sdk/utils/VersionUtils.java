package com.solnorix.plugin.sdk.utils;

/**
 * Plugin version codes are major * 10000 + minor * 100 + patch: 10203 is "1.2.3".
 */
public final class VersionUtils {
    private VersionUtils() {
    }

    public static String codeToName(int versionCode) {
        return (versionCode / 10000) + "." + (versionCode / 100 % 100) + "." + (versionCode % 100);
    }

    /**
     * @return the code of "1.2.3", or 0 for a name that is not numeric
     */
    public static int nameToCode(String versionName) {
        if (versionName == null) {
            return 0;
        }
        String[] parts = versionName.split("\\.");
        int code = 0;
        try {
            for (int i = 0; i < 3; i++) {
                code = code * 100 + (i < parts.length ? Integer.parseInt(parts[i].trim()) : 0);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return code;
    }
}
