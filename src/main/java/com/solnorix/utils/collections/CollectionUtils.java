/*
 * Emptiness checks for collections, maps and arrays that need no null check first, because null
 * always counts as empty.
 */
package com.solnorix.utils.collections;

import java.util.Collection;
import java.util.Map;

/**
 * 集合工具.
 */
public class CollectionUtils {

    protected CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Negates isEmpty, so a null collection gives false.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
