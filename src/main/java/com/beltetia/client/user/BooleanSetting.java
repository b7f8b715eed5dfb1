/*
 * Holds one process-wide subscribable Boolean setting, and the private constructor leaves
 * getInstance as the only way to reach it.
 */
package com.beltetia.client.user;

import com.solnorix.utils.ObserverList;

/**
 * boolean型的开关设置/状态 可订阅
 */
public final class BooleanSetting extends ObserverList<Boolean> {

    private static final BooleanSetting instance = new BooleanSetting();

    private BooleanSetting() {

    }

    public static BooleanSetting getInstance() {
        return instance;
    }
}
