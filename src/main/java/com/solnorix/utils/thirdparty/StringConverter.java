package com.solnorix.utils.thirdparty;

/**
 * The statistics alias of {@link AliasUtils} under the name its callers use.
 */
public final class StringConverter extends AliasUtils {

    private StringConverter() {
    }
}
