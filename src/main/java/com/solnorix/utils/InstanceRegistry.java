package com.solnorix.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of instances keyed by their type.
 */
public final class InstanceRegistry {

    private static final Map<Class, Object> registry = new HashMap<>();

    /**
     * Get the registered instance, same as {@link HashMap#get(Object)}
     */
    public static synchronized <T> T getInstance(Class<T> targetType) {
        // This is an unchecked cast. It returns null when no instance is registered for that exact
        // class.
        return (T) registry.get(targetType);
    }

}
