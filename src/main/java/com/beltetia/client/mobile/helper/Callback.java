/*
 * Single-method callback that delivers one result of type T.
 */
package com.beltetia.client.mobile.helper;

public interface Callback<T> {
    public void onResult(T data);
}
