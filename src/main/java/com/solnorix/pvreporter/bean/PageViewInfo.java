/*
 * Plain holder for one page visit, sent through PageViewData; every field except extra is a
 * string, and extra becomes a nested object.
 */
package com.solnorix.pvreporter.bean;

import java.util.Map;

/**
 * 一次页面访问
 */
public class PageViewInfo {
    public String pageKey;
    public String pageName;
    //停留时长(毫秒)
    public String duration;
    public String url;
    public Map<String, String> extra;

    @Override
    public String toString() {
        return "PageViewInfo{pageKey='" + pageKey + "', pageName='" + pageName + "', duration='" + duration
                + "', url='" + url + "', extra=" + extra + '}';
    }
}
