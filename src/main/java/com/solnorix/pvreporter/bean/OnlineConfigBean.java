/*
 * Plain holder that pairs a page key with the alias reported for it.
 */
package com.solnorix.pvreporter.bean;

/**
 * 在线配置 pv_online_list 的一项：页面类名(可带参数)与上报用的别名
 */
public class OnlineConfigBean {
    public String pageKey;
    public String pageAlias;
}
