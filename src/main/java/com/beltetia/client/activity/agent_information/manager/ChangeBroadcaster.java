/*
 * Exposes one eagerly created ListenerRegistry through getInstance; the private constructor keeps
 * every caller on that shared registry.
 */
package com.beltetia.client.activity.agent_information.manager;

/**
 * ChangeBroadcaster 单例
 */
public final class ChangeBroadcaster extends ListenerRegistry {

    private static final ChangeBroadcaster INSTANCE = new ChangeBroadcaster();

    private ChangeBroadcaster() {

    }

    public static ChangeBroadcaster getInstance() {
        return INSTANCE;
    }

}
