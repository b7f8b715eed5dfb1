package com.solnorix.widget.locationselector.bean;

import com.solnorix.region.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市: a region as kept in the location history. Two beans are equal when their ids are.
 */
public class CityBean {

    public long id;
    public String name;
    /**
     * When the city was last put into a history list.
     */
    public long cacheTimestamp;

    public CityBean() {
    }

    public CityBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * @return the bean of the region, or null for a null region
     */
    public static CityBean make(Region region) {
        if (region == null) {
            return null;
        }
        return new CityBean(region.getId(), region.getName());
    }

    /**
     * @return the beans of the regions in order, or null for a null list
     */
    public static List<CityBean> make(List<Region> regions) {
        if (regions == null) {
            return null;
        }
        List<CityBean> result = new ArrayList<CityBean>(regions.size());
        for (Region region : regions) {
            CityBean bean = make(region);
            if (bean != null) {
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CityBean)) {
            return false;
        }
        return id == ((CityBean) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
