package com.beltetia.client.bean.park_in;

import java.io.Serializable;
import java.util.List;

/**
 * One page of devices of a park.
 */
public class ParkInDeviceList implements Serializable {
    public List<ParkInDeviceItem> datas;

    public List<ParkInDeviceItem> getDatas() {
        return datas;
    }
}
