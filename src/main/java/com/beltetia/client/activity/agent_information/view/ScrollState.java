package com.beltetia.client.activity.agent_information.view;

/**
 * Enum that hold which state is the scrollable object. Either is scrolling up, down or has stopped.
 */
public enum ScrollState {
    /**
     * STOP means no scroll movement; UP and DOWN give the current direction.
     */
    STOP, UP, DOWN
}
