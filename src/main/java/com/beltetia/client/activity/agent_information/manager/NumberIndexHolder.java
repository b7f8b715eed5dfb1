/*
 * One process-wide ObserverList<Integer> built eagerly at class load; getInstance returns it, and
 * the private constructor prevents a second copy.
 */
package com.beltetia.client.activity.agent_information.manager;

import com.solnorix.utils.ObserverList;

/**
 * 泛型 NumberIndexHolder
 */
public final class NumberIndexHolder extends ObserverList<Integer> {

    private static final NumberIndexHolder INSTANCE = new NumberIndexHolder();

    private NumberIndexHolder() {
    }

    public static NumberIndexHolder getInstance() {
        return INSTANCE;
    }

}
