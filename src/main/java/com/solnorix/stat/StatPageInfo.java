/*
 * Lets a page supply its module name, alias and string values for page statistics.
 */
package com.solnorix.stat;

import java.util.Map;

/**
 * 参与页面统计的页面提供的信息
 */
public interface StatPageInfo {

    String getModuleName();

    String getAlias();

    Map<String, String> getValues();
}
