package com.solnorix.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of one HTTP request, as handed to task listeners and error handlers.
 */
public class HttpTask {
    private Map<String, Object> params;

    /**
     * The map itself is kept, not a copy, so later changes to it are sent.
     */
    @SuppressWarnings("unchecked")
    public HttpTask(Map<String, ?> params) {
        this.params = (Map<String, Object>) params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * Adds the entries, replacing existing keys; null is ignored.
     */
    public void addParams(Map<String, Object> extra) {
        if (extra == null) {
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(extra);
    }
}
