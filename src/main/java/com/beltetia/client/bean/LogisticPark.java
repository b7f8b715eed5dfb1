package com.beltetia.client.bean;

import java.io.Serializable;

/**
 * A logistics park of a region, as listed by the park query.
 */
public class LogisticPark implements Serializable {
    public long id;
    public String name;
    public String cityName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Never null: a park without a city (such as the "no park" entry) gives an empty string, so
     * the name can be appended to it.
     */
    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
