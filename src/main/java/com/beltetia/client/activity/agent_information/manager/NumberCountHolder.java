/*
 * Provides a single ObserverList<Integer>, built when the class loads, that every caller reaches
 * through getInstance; no other instance can be made.
 */
package com.beltetia.client.activity.agent_information.manager;

import com.solnorix.utils.ObserverList;

/**
 * 泛型 NumberCountHolder
 */
public final class NumberCountHolder extends ObserverList<Integer> {

    private static final NumberCountHolder INSTANCE = new NumberCountHolder();

    private NumberCountHolder() {
    }

    public static NumberCountHolder getInstance() {
        return INSTANCE;
    }

}
