/*
 * Parser that ignores its input and always returns null, offered as one shared instance; the
 * private constructor blocks other instantiation.
 */
package com.beltetia.client.parser;

import com.solnorix.model.json.JsonParser;

import org.json.JSONException;

public final class VoidParser implements JsonParser {

    private static final  VoidParser instance = new VoidParser();

    /**
     * 私有构造函数防止被其他类实例化
     */
    private VoidParser() {

    }

    public static VoidParser getInstance() {
        return instance;
    }

    @Override
    public Void parse(String json) throws JSONException {
        return null;
    }
}
