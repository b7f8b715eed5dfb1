/*
 * Holds the app's run environment in one static field that setEnvironment fills and the two
 * getters read.
 */
package com.solnorix.utils;

import android.util.Log;

/**
 * App环境全局配置.
 */
public final class AppEnvironment {

    /**
     * Null until setEnvironment runs, so getEnvironment returns null and isProduction returns
     * false before then.
     */
    private static Environment environment;

    /**
     * 设置App环境.
     *
     * @param env App环境
     */
    public static void setEnvironment(Environment env) {
        // Rejecting null means the field, once set, is never cleared back to null.
        if (env == null) {
            throw new RuntimeException("app environment must not be null");
        }
        Log.i("AppEnvironment", "app environment : " + env.name());
        environment = env;
    }

    /**
     * 获取App环境.
     *
     * @return App环境
     */
    public static Environment getEnvironment() {
        return environment;
    }

    /**
     * 是否为生产环境.
     *
     * @return 是否为生产环境
     */
    public static boolean isProduction() {
        return environment == Environment.PRODUCTION;
    }

    /**
     * App运行环境
     */
    public enum Environment {
        PRODUCTION,
        TEST,
        DEV
    }
}
