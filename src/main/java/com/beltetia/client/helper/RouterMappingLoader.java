/*
 * Builds string-to-string router tables from three sources: two string-array resources whose
 * entries read "key=value", and a JSON object read from online config under
 * dynamic_router_mapping. loadFunctionBeans separately loads the cached function groups and
 * returns only the first group's functions, wrapped in a Result.
 */
package com.beltetia.client.helper;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.callback.Result;
import com.beltetia.client.callback.ResultCallback;
import com.beltetia.client.function.bean.FunctionBean;
import com.beltetia.client.function.bean.FunctionGroupBean;
import com.beltetia.client.function.cache.FunctionGroupCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RouterMappingLoader {

    public static HashMap<String, String> loadRouterMapping(Context context) {
        String[] routerKeyValues = context.getResources().getStringArray(R.array.router_mapping);
        HashMap<String, String> routerMapping = new HashMap<>();
        for (String routerKeyValue : routerKeyValues) {
            // Each entry must contain "=", or reading routerKV[1] throws. Text after a second "="
            // is dropped, so "a=b=c" maps a to b. A repeated key keeps its last value.
            String[] routerKV = routerKeyValue.split("=");
            routerMapping.put(routerKV[0], routerKV[1]);
        }
        return routerMapping;
    }

    public static HashMap<String, String> loadPluginRouterMapping(Context context) {
        HashMap<String, String> routerMap = new HashMap<>();
        String[] pluginRouterMapping = context.getResources().getStringArray(R.array.plugin_router_mapping);

        for (String singlePluginRouterMap : pluginRouterMapping) {
            // Same parsing rules as loadRouterMapping: each entry needs an "=", and a later
            // duplicate key replaces an earlier one.
            String[] kv = singlePluginRouterMap.split("=");
            routerMap.put(kv[0], kv[1]);
        }
        return routerMap;
    }

    public static HashMap<String, String> loadDynamicRouterMapping() {
        HashMap<String, String> routerMap = new HashMap<>();
        String routerJsonStr = AppOnlineConfig.getInstance().getConfig("dynamic_router_mapping");
        // An empty or missing config gives an empty map.
        if (!TextUtils.isEmpty(routerJsonStr)) {
            try {
                // Malformed JSON fails here, before any entry is added, so the result is empty.
                // Values that are not strings are stored as their optString text, so 5 becomes
                // "5".
                JSONObject routerMapping = new JSONObject(routerJsonStr);
                Iterator<String> iterator = routerMapping.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    routerMap.put(key, routerMapping.optString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return routerMap;
    }

    public static void loadFunctionBeans(final ResultCallback<List<FunctionBean>> callback) {
        FunctionGroupCache.getInstance().loadFunctionGroups(0L, false,
                new ResultCallback<List<FunctionGroupBean>>() {
                    @Override
                    public void onResult(Result<List<FunctionGroupBean>> result) {
                        if (result.success) {
                            if (!CollectionUtils.isEmpty(result.data)) {
                                // Only the first group is used, and any further groups are
                                // ignored.
                                FunctionGroupBean group = result.data.get(0);
                                callback.onResult(new Result<>(true, group.functionBeanList));
                            } else {
                                // Success with no groups reports success with null data, not an
                                // empty list, so callers must check for null. A failed load
                                // reports false with null.
                                callback.onResult(new Result<List<FunctionBean>>(true, null));
                            }
                        } else {
                            callback.onResult(new Result<List<FunctionBean>>(false, null));
                        }

                    }
                });
    }
}
