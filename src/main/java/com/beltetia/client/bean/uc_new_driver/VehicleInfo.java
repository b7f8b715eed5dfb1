package com.beltetia.client.bean.uc_new_driver;

import java.io.Serializable;

/**
 * The vehicle of a driver: plate number and plate type (a TruckPlateType plate type).
 */
public class VehicleInfo implements Serializable {
    public String plateNumber;
    public int plateNumberType;

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getPlateNumberType() {
        return plateNumberType;
    }
}
