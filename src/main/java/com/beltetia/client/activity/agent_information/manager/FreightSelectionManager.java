package com.beltetia.client.activity.agent_information.manager;

import com.solnorix.utils.ObserverList;
import com.beltetia.client.activity.agent_information.IntPair;

/**
 * FreightSelectionManager 单例: carries changes of the self-defined freight items as a pair of
 * (kind, index), kind 0 for a vehicle length and 1 for a cargo type.
 */
public final class FreightSelectionManager extends ObserverList<IntPair> {

    private static final FreightSelectionManager INSTANCE = new FreightSelectionManager();

    private FreightSelectionManager() {
    }

    public static FreightSelectionManager getInstance() {
        return INSTANCE;
    }

}
