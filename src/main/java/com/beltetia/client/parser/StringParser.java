/*
 * Identity parser that returns its input unchanged, used as the element parser for ListParser when
 * a List of strings is wanted.
 */
package com.beltetia.client.parser;

import com.solnorix.model.json.JsonParser;

import org.json.JSONException;

/**
 * 字符串JSON解析组件
 */
public final class StringParser implements JsonParser {

    private static final StringParser instance = new StringParser();

    /**
     * 私有构造函数防止被其他类实例化
     */
    private StringParser() {

    }

    public static StringParser getInstance() {
        return instance;
    }

    @Override
    public String parse(String json) throws JSONException {
        return json;
    }
}
