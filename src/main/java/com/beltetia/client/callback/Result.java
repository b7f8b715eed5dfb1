/*
 * Immutable pair of a success flag and a payload; data may be null.
 */
package com.beltetia.client.callback;

/**
 * 异步结果：是否成功及携带的数据
 */
public class Result<T> {

    public final boolean success;

    public final T data;

    public Result(boolean success, T data) {
        this.success = success;
        this.data = data;
    }
}
