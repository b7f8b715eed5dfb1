package com.solnorix.phantom.library.a;

/**
 * Online configuration source of the plugin core: answers a config key, falling back to the given
 * default.
 */
public interface a_2 {

    /**
     * @param key          config key
     * @param defaultValue value returned when the key has no value
     */
    String a(String key, String defaultValue);
}
