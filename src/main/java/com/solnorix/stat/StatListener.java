/*
 * Declares the callbacks a statistics backend receives: page views, named events with string
 * properties, app state changes and session end.
 */
package com.solnorix.stat;

import java.util.Map;

/**
 * 页面访问统计接口。appState: 0 启动，1 回到前台，2 进入后台。
 */
public interface StatListener {

    void trackPage(String pageUrl);

    void trackEvent(String eventId, Map<String, String> properties);

    void onAppState(int state);

    void endSession();
}
