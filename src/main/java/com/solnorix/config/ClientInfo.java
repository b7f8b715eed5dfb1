package com.solnorix.config;

/**
 * Client facts handed to the crash reporter.
 */
public interface ClientInfo {

    String getDeviceId();

    long getAppCode();
}
