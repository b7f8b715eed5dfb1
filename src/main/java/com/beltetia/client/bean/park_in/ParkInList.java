/*
 * Wraps one page of park rows; getDatas returns the stored list, null until filled.
 */
package com.beltetia.client.bean.park_in;

import java.io.Serializable;
import java.util.List;

/**
 * One page of parks.
 */
public class ParkInList implements Serializable {
    public List<ParkInListInfo> datas;

    public List<ParkInListInfo> getDatas() {
        return datas;
    }
}
