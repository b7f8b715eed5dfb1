package com.solnorix.http;

import java.util.Map;

/**
 * The parameters of one HTTP request, as handed to task listeners and error handlers.
 */
public class HttpTask {
    private Map<String, Object> params;

    public HttpTask(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
