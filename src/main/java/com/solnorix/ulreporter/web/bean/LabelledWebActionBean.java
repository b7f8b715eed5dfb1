package com.solnorix.ulreporter.web.bean;

/**
 * 带事件id和内容的H5页面事件.
 */
public class LabelledWebActionBean extends WebActionBean {
    //事件id
    public String label;
    //具体内容
    public String values;
}
