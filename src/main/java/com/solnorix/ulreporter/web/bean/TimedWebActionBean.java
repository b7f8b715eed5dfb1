package com.solnorix.ulreporter.web.bean;

/**
 * 带触发时间的H5页面事件.
 */
public class TimedWebActionBean extends WebActionBean {
    //触发时间(毫秒)
    public long timestamp;
}
