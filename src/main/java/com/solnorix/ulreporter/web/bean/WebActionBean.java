package com.solnorix.ulreporter.web.bean;

/**
 * H5页面事件.
 */
public class WebActionBean {
    //页面url
    public String url;
    //useragent
    public String userAgent;
}
