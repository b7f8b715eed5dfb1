package com.solnorix.activityrouter.callback;

import com.solnorix.phantom.library.pm.PluginPackage;

/**
 * 插件获取结果回调
 */
public interface PluginLoadCallback {

    /**
     * 获取插件成功
     *
     * @param pluginPackage 插件包
     */
    void onSuccess(PluginPackage pluginPackage);

    /**
     * 获取插件失败
     */
    void onFailure();
}
