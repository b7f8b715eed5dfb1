/*
 * Gives the whole app one ObserverList, created when the class loads and reached only through
 * getInstance, because the constructor is private.
 */
package com.beltetia.client.activity.agent_information.manager;

import com.solnorix.utils.ObserverList;

/**
 * GenericStateHolder 单例
 */
public final class GenericStateHolder extends ObserverList {

    private static final GenericStateHolder INSTANCE = new GenericStateHolder();

    private GenericStateHolder() {
    }

    public static GenericStateHolder getInstance() {
        return INSTANCE;
    }

}
