package com.solnorix.httptask.task;

import java.util.Map;

/**
 * The request parameters a {@link BaseTask} is executed with.
 */
public class HttpTask extends com.solnorix.http.HttpTask {

    public HttpTask(Map<String, ?> params) {
        super(params);
    }
}
