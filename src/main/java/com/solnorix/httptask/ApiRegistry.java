package com.solnorix.httptask;

import com.solnorix.utils.text.StringUtils;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of background APIs: a registered API is sent without the user session and its
 * failures are not shown to the user.
 */
public final class ApiRegistry {
    private static final Set<String> registeredApis =
            Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    private ApiRegistry() {
    }

    public static void register(String api) {
        if (StringUtils.isNotEmpty(api)) {
            registeredApis.add(api);
        }
    }

    public static boolean isSilentApi(String api) {
        return api != null && registeredApis.contains(api);
    }

    public static boolean isNoSessionApi(String api) {
        return api != null && registeredApis.contains(api);
    }
}
