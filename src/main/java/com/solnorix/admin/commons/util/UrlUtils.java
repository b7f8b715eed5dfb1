/*
 * Appends query parameters to a base URL with Uri.Builder, which encodes each key and value. For
 * example, "/list" with {b: "x y"} gives "/list?b=x%20y". An empty baseUrl, an empty map or a
 * parse failure returns baseUrl unchanged.
 */
package com.solnorix.admin.commons.util;

import android.net.Uri;
import android.text.TextUtils;

import com.solnorix.utils.collections.CollectionUtils;

import java.util.Map;

public class UrlUtils {

    public UrlUtils() {
    }

    public static String buildUrl(String baseUrl, Map<String, String> params) {
        if (!TextUtils.isEmpty(baseUrl) && !CollectionUtils.isEmpty(params)) {
            try {
                Uri baseUri = Uri.parse(baseUrl);
                Uri.Builder builder = baseUri.buildUpon();

                // Parameters are appended in the map's key iteration order.
                for (String key : params.keySet()) {
                    builder.appendQueryParameter(key, params.get(key));
                }

                String resultUrl = builder.toString();
                return resultUrl;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return baseUrl;
    }

}
