/*
 * Shares a single eagerly built ObserverList<Integer> through getInstance, with a private
 * constructor so all callers observe the same list.
 */
package com.beltetia.client.activity.agent_information.manager;

import com.solnorix.utils.ObserverList;

/**
 * 泛型 NumberSelectionHolder
 */
public final class NumberSelectionHolder extends ObserverList<Integer> {

    private static final NumberSelectionHolder INSTANCE = new NumberSelectionHolder();

    private NumberSelectionHolder() {
    }

    public static NumberSelectionHolder getInstance() {
        return INSTANCE;
    }

}
