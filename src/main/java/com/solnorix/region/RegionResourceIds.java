/*
 * Integer resource ids for the region string entries.
 */
package com.solnorix.region;

public final class RegionResourceIds {
    public static final class StringIds {
        public static final int app_name = 2131296504;
        public static final int region_city;
        public static final int region_nationwide;

        static {
            region_city = 2131298123;
            region_nationwide = 2131298124;
        }
    }
}
