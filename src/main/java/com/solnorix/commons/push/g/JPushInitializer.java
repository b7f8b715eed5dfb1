/*
 * Starts the JPush SDK for the given context, setting its debug mode before the init call.
 */
package com.solnorix.commons.push.g;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 初始化 JPush 框架。
 */
public class JPushInitializer {

    public static void init(Context context, boolean isDebug) {
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(context);
    }
}
