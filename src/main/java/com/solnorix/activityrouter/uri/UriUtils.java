package com.solnorix.activityrouter.uri;

import android.net.Uri;
import android.os.Build;

import com.solnorix.utils.LogUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class UriUtils {
    /**
     * The same as Uri.getQueryParameterNames(), but be compatible with api 9 and 10.
     * Gets the set of unique query parameter names defined in this URI.
     * Avoid calling this method twice as it may be expensive for
     * the framework to parse the query parameters.
     */
    public static Set<String> getQueryParameterNames(Uri uri) throws UnsupportedOperationException {
        Set<String> names = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            names = uri.getQueryParameterNames();
        } else {
            if (uri.isOpaque()) {
                throw new UnsupportedOperationException("This isn't a hierarchical URI.");
            }

            String query = uri.getEncodedQuery();
            if (query == null) {
                return Collections.emptySet();
            }

            names = new LinkedHashSet<>();
            int start = 0;
            do {
                int next = query.indexOf('&', start);
                int end = (next == -1) ? query.length() : next;

                int separator = query.indexOf('=', start);
                if (separator > end || separator == -1) {
                    separator = end;
                }

                String name = query.substring(start, separator);
                names.add(Uri.decode(name));

                // Move start to the next parameter.
                start = end + 1;
            } while (start < query.length());

            names = Collections.unmodifiableSet(names);
        }
        return names;
    }

    public static String getPathAfterSlash(String urlString) {
        String result = null;
        try {
            Uri uri = Uri.parse(urlString);
            String path = uri.getPath();
            result = path.substring(path.indexOf("/") + 1);
        } catch (Exception e) {
            LogUtil.logVerbose("UriUtils", "error parseUrl: "+urlString, e);
        }
        return result;
    }
}
