/*
 * Reports the arrival, delayed arrival or click of a push, given its id and message key.
 */
package com.solnorix.commons.push.f;

/**
 * Push 状态上报逻辑框架接口。
 */

public interface PushReporter {

    void reportArrive(long pushId, String key);

    void reportArriveWithDelay(long pushId, String key, long delaySeconds);

    void reportClickWithType(long pushId, String key);
}
