package com.beltetia.client.activity.agent_information.manager;

/**
 * FreightEventManager 单例: tells the open choosers the absolute index of a self-defined vehicle
 * length or cargo type that was removed.
 */
public final class FreightEventManager extends ListenerRegistry<Integer> {

    private static final FreightEventManager INSTANCE = new FreightEventManager();

    private FreightEventManager() {
    }

    public static FreightEventManager getInstance() {
        return INSTANCE;
    }

}
