package com.solnorix.utils.collections;

/**
 * The checks of {@link CollectionUtils} under the name its callers use.
 */
public final class CollectionUtil extends CollectionUtils {

    private CollectionUtil() {
    }
}
