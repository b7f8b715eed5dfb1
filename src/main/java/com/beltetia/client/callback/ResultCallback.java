/*
 * One-method callback that receives a Result; it fits a lambda or an anonymous class.
 */
package com.beltetia.client.callback;

/**
 * 异步结果回调
 */
public interface ResultCallback<T> {

    void onResult(Result<T> result);
}
