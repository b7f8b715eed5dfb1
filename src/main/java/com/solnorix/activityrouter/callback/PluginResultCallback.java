package com.solnorix.activityrouter.callback;

import com.solnorix.activityrouter.model.PluginInfo;

/**
 * 打开插件结果回调，在主线程回调
 */
public interface PluginResultCallback {

    /**
     * @param pluginInfo 已启动的插件
     * @param message    结果描述
     */
    void onSuccess(PluginInfo pluginInfo, String message);

    /**
     * @param pluginInfo 插件，可能只有部分字段
     * @param errorCode  失败原因，如 install_failure、start_failure
     */
    void onFailure(PluginInfo pluginInfo, String errorCode);
}
