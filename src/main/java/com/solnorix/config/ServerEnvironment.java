package com.solnorix.config;

/**
 * Server side settings handed to the crash reporter.
 */
public interface ServerEnvironment {

    String getServerUrl();

    boolean isTestEnvironment();
}
