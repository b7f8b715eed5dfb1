package com.solnorix.stat;

import java.util.Map;

/**
 * 事件上报接口
 */
public interface EventTracker {

    /**
     * @param eventName 事件类型名称
     * @param eventTag  具体事件标识
     * @param params    事件携带的参数，可为 null
     */
    void onEvent(String eventName, String eventTag, Map<String, Object> params);
}
