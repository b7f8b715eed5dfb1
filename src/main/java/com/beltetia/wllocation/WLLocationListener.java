/*
 * Receives either a location result, or a failure code with a message.
 */
package com.beltetia.wllocation;

/**
 * 定位结果回调
 */
public interface WLLocationListener {

    void onReceiveLocation(WLLocation location);

    void onLocationFailed(int errorCode, String errorMessage);
}
