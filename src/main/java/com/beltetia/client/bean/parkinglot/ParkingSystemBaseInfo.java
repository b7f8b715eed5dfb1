/*
 * Serializable bean holding vehicle lengths as one string, exposed as a public field and through a
 * getter and setter.
 */
package com.beltetia.client.bean.parkinglot;

import java.io.Serializable;

public class ParkingSystemBaseInfo implements Serializable {
    public String vehicleLengths;

    public String getVehicleLengths() {
        return vehicleLengths;
    }

    public void setVehicleLengths(String vehicleLengths) {
        this.vehicleLengths = vehicleLengths;
    }
}
