/*
 * Resource id of the string array that lists supported device models.
 */
package com.solnorix.posmanager;

public final class PosManagerResources {
    public static final class SupportedDeviceArray {
        public static final int supported_device_list=2131361855;
    }
}
