/*
 * Wraps one page of trucks; getElements hands back the list itself, which is null until filled.
 */
package com.beltetia.client.bean.online_trucks;

import java.io.Serializable;
import java.util.List;

/**
 * One page of online trucks.
 */
public class GetOnlineTruckResponse implements Serializable {
    public List<OnlineTruck> elements;

    public List<OnlineTruck> getElements() {
        return elements;
    }
}
