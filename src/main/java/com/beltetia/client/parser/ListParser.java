/*
 * Turns a JSON array string into a List by handing each element's string form to a per-element
 * JsonParser. of() builds one with the type inferred, parseList does the loop, and parse() exposes
 * parseList through the untyped JsonParser interface.
 */
package com.beltetia.client.parser;

import android.text.TextUtils;

import com.solnorix.model.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 解析json集合纯字符串(即:["2013-07", "2013-06"])的List集合
 * @param <T> 数据实体类型
 */
public final class ListParser<T> implements JsonParser {
    /**
     * 数据元素的解析器
     */
    private final JsonParser<T> elementParser;

    @Override
    public Object parse(String json) throws JSONException {
        return parseList(json);
    }

    /**
     * 构造函数
     *
     * @param elementParser 集合元素的解析器
     */
    public ListParser(JsonParser<T> elementParser) {
        this.elementParser = elementParser;
    }

    /**
     * 实现泛型参数的类型推导,泛型参数至少要明确指定一次
     *
     * @param elementParser 解析器
     * @param <T>           解析数据的类型
     * @return 解析器
     */
    public static <T> ListParser<T> of(JsonParser<T> elementParser) {
        return new ListParser<T>(elementParser);
    }

    /**
     * 解析过程调度方法，用元素解析器逐个解析数组中的元素
     *
     * @param json json串
     */
    public List<T> parseList(String json) throws JSONException {
        // Null or empty input returns this empty list, not null; malformed text makes the
        // JSONArray constructor throw JSONException.
        List<T> list = new ArrayList<T>();
        if (!TextUtils.isEmpty(json)) {
            JSONArray array = new JSONArray(json);
            final int length = array.length();
            for (int index = 0; index < length; index++) {
                // Elements keep their array order, and whatever the element parser returns, null
                // included, is added as is.
                list.add(this.elementParser.parse(array.getString(index)));
            }
        }
        return list;
    }
}
