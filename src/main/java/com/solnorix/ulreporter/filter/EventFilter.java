/*
 * Base for the two event filters: readConfigList turns the online config value under configKey
 * into a fresh set of names, which subclasses then extend with provider lists and test against.
 */
package com.solnorix.ulreporter.filter;

import android.text.TextUtils;

import com.solnorix.apponlineconfig.AppOnlineConfig;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Set;

/**
 * 按事件名过滤上报。名单来自在线配置的一个键，值为 JSON 数组或以逗号分隔的事件名。
 */
public abstract class EventFilter {

    private final String configKey;

    protected EventFilter(String configKey) {
        this.configKey = configKey;
    }

    /**
     * @return true 表示不上报
     */
    public abstract boolean isFiltered(String eventName);

    /**
     * Read on each call, so a config update applies to the next event.
     */
    protected Set<String> readConfigList() {
        Set<String> names = new HashSet<String>();
        String value = AppOnlineConfig.getInstance().getConfig(configKey);
        if (TextUtils.isEmpty(value)) {
            return names;
        }
        value = value.trim();
        // A value starting with "[" is read as a JSON array, e.g. ["a", "", " b"] gives {a, b}; if
        // the array can't be parsed, the set stays empty.
        if (value.startsWith("[")) {
            try {
                JSONArray array = new JSONArray(value);
                for (int i = 0; i < array.length(); i++) {
                    String name = array.optString(i, null);
                    if (!TextUtils.isEmpty(name)) {
                        names.add(name.trim());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise the value is split on commas: " a, ,b " trims to "a, ,b" and gives {a, b},
            // with blanks dropped.
            for (String name : value.split(",")) {
                if (!TextUtils.isEmpty(name.trim())) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }
}
