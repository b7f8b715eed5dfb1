/*
 * Plain holder of one reported event: a type name, a tag and a parameter map, all public and
 * nullable.
 */
package com.solnorix.eventreporter.bean;

import java.util.Map;

/**
 * 一个上报事件
 */
public class EventBean {
    //事件类型名称
    public String eventName;
    //具体事件标识
    public String eventTag;
    //事件携带的参数
    public Map<String, Object> params;

    @Override
    public String toString() {
        return "EventBean{eventName='" + eventName + "', eventTag='" + eventTag + "', params=" + params + '}';
    }
}
