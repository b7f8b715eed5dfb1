/*
 * Holds one route record of a user as bare ids: its own id, the owner, and the departure and
 * destination places, each with a getter and setter.
 */
package com.beltetia.client.bean;

import java.io.Serializable;

/**
 * A special line of a user: a regular route from a departure place to a destination place.
 */
public class SpecialLine implements Serializable {
    private long id;
    private long userId;
    /**
     * Both place ids are primitive longs, so a place that was never set reads as 0 rather than
     * null.
     */
    private long departurePlaceId;
    private long destinationPlaceId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getDeparturePlaceId() {
        return departurePlaceId;
    }

    public void setDeparturePlaceId(long departurePlaceId) {
        this.departurePlaceId = departurePlaceId;
    }

    public long getDestinationPlaceId() {
        return destinationPlaceId;
    }

    public void setDestinationPlaceId(long destinationPlaceId) {
        this.destinationPlaceId = destinationPlaceId;
    }
}
