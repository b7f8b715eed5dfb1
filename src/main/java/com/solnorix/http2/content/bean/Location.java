/*
 * Mutable bean from CommonInfoProvider.getLocation; coordinates default to 0.0.
 */
package com.solnorix.http2.content.bean;

public final class Location {
    public double latitude;
    public double longitude;
}
