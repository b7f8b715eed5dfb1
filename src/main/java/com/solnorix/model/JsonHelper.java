package com.solnorix.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 对象与JSON互转, over one shared Gson. Null or empty text reads as null; malformed text throws
 * Gson's unchecked JsonSyntaxException.
 */
public class JsonHelper {

    private static final JsonHelper instance = new JsonHelper();

    private final Gson gson = new Gson();

    protected JsonHelper() {
    }

    public static JsonHelper getInstance() {
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    /**
     * Like fromJson, but malformed text also reads as null.
     */
    public <T> T parse(String json, Class<T> type) {
        try {
            return fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public String toJson(Object object, Type type) {
        return gson.toJson(object, type);
    }

    public String toJsonString(Object object) {
        return toJson(object);
    }
}
