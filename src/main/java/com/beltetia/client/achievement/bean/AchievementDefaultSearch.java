/*
 * Holds one default achievement search choice: a performance ID and name and an indicator ID and
 * name, with getters and setters over the fields. Implementing Serializable allows it to be put
 * into an Intent extra or Bundle.
 */
package com.beltetia.client.achievement.bean;

import java.io.Serializable;

public class AchievementDefaultSearch implements Serializable {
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

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public long getIndicatorId() {
        return indicatorId;
    }

    public void setIndicatorId(long indicatorId) {
        this.indicatorId = indicatorId;
    }

    /**
     * The fields are public, so callers can read and write them without the accessors.
     */
    public long performanceId;
    public String performanceName;
    public String indicatorName;
    public long indicatorId;
}
