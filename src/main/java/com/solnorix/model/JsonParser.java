package com.solnorix.model;

/**
 * The JSON conversion of {@link JsonHelper} under the name its callers use;
 * getInstance() gives the shared JsonHelper.
 */
public final class JsonParser extends JsonHelper {

    private JsonParser() {
    }
}
