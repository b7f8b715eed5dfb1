/*
 * Holds one business type from the achievement data together with the indicators that can be
 * ranked under it. Both classes are plain serializable holders whose public fields can be read
 * directly or through the getters and setters.
 */
package com.beltetia.client.achievement.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A business type (performance) with the indicators that can be ranked under it.
 */
public class BusinessTypeAchievement implements Serializable {
    /**
     * The id and name of the business type are stored separately; nothing here keeps them in step.
     */
    public long performanceId;
    public String performanceName;
    /**
     * This is null until it is set. The getter returns this list itself, so a change made through
     * it changes this object.
     */
    public List<ClistEntity> clist;

    public long getPerformanceId() {
        return performanceId;
    }

    public void setPerformanceId(long performanceId) {
        this.performanceId = performanceId;
    }

    public String getPerformanceName() {
        return performanceName;
    }

    public void setPerformanceName(String performanceName) {
        this.performanceName = performanceName;
    }

    public List<ClistEntity> getClist() {
        return clist;
    }

    public void setClist(List<ClistEntity> clist) {
        this.clist = clist;
    }

    /**
     * One indicator of a business type.
     */
    public static class ClistEntity implements Serializable {
        /**
         * Primitive long, so an indicator that was never set reads as 0 rather than null.
         */
        public long indicatorId;
        public String indicatorName;

        public long getIndicatorId() {
            return indicatorId;
        }

        public void setIndicatorId(long indicatorId) {
            this.indicatorId = indicatorId;
        }

        public String getIndicatorName() {
            return indicatorName;
        }

        public void setIndicatorName(String indicatorName) {
            this.indicatorName = indicatorName;
        }
    }
}
