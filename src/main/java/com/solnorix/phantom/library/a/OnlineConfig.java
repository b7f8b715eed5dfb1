// Stand-in for the phantom plugin host library (com.solnorix.phantom.library): it runs no plugin
// code here; plugin screens the host declares are stand-ins in stubs/java.
package com.solnorix.phantom.library.a;

/**
 * Online configuration source of the plugin core: answers a config key, falling back to the given
 * default.
 */
public interface OnlineConfig {

    /**
     * @param key          config key
     * @param defaultValue value returned when the key has no value
     */
    String getValue(String key, String defaultValue);
}
