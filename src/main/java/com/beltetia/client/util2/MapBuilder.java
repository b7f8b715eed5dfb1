package com.beltetia.client.util2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a map.
 * eg:
 * <pre>
 * Map<String,Object> map = MapBuilder.of("key1","value1")
 * .put("key2", "value2")
 * .put("key3", "value3")
 * .build();
 * </pre>
 */
public class MapBuilder {

    /**
     * Builder that collects entries into a HashMap
     *
     * @param <K> type of the key
     * @param <V> typeof the values
     */
    public static final class Builder<K, V> {
        public Builder(K k, V v) {
            // The map field initializer runs before this body, so the first pair is filtered the
            // same way as in put.
            put(k, v);
        }

        private final HashMap<K, V> map = new HashMap<>();

        /**
         * Method to put a key value pair in the map. Entries whose value is null or an empty
         * string are skipped.
         *
         * @param k Key of the item
         * @param v Value of the item
         *
         * @return this builder
         */
        public Builder<K, V> put(K k, V v) {
            // Null values and empty strings are dropped, which leaves any existing entry for that
            // key in place. Other values overwrite it.
            if (v != null && (!(v instanceof String) || !TextUtils.isEmpty((String) v))) {
                map.put(k, v);
            }
            return this;
        }

        /**
         * Method to return the map after building.
         *
         * @return return the map created after adding the entries.
         */
        public Map<K, V> build() {
            // Returns the builder's own map, so later put calls still change it.
            return map;
        }

    }

    /**
     * Creates a new builder holding the given pair.
     *
     * @param k key
     * @param v value of the key
     * @param <K> type of key
     * @param <V> type of value
     *
     * @return MapBuilder
     */
    public static <K, V> Builder<K, Object> of(K k, V v) {
        // The raw construction widens values to Object, so chained puts may mix value types.
        return new Builder(k, v);

    }
}
