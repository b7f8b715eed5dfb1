/*
 * Implementations must always call back: AppOnlineConfig ignores further updates until then.
 */
package com.solnorix.apponlineconfig;

import java.util.Map;

/**
 * 发起在线配置的网络请求，由应用用自己的网络任务实现
 */
public interface ConfigRequester<T> {

    void request(String api, Map<String, Object> params, ConfigCallback<T> callback);
}
