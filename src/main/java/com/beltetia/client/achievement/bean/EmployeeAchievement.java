/*
 * Carries one employee's achievement record: who the employee is, the organization, the picture
 * address and the values reached per indicator. The getters give read-only access to the public
 * fields, and each indicator is a nested serializable entry.
 */
package com.beltetia.client.achievement.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An employee's achievement: who the employee is and the indicator values reached.
 */
public class EmployeeAchievement implements Serializable {
    public long userId;
    public String userName;
    public String workNo;
    public String organizationName;
    public String pictureURL;
    public String performanceName;
    /**
     * This is null until it is filled. The getter hands out this list itself, not a copy.
     */
    public List<IndicatorListEntity> indicatorList;

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorkNo() {
        return workNo;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getPerformanceName() {
        return performanceName;
    }

    public List<IndicatorListEntity> getIndicatorList() {
        return indicatorList;
    }

    /**
     * One indicator with the value the employee reached, kept as shown.
     */
    public static class IndicatorListEntity implements Serializable {
        public long indicatorId;
        public String indicatorName;
        /**
         * Kept as a string, so the value is shown as received and nothing here parses it into a
         * number.
         */
        public String value;

        public String getIndicatorName() {
            return indicatorName;
        }

        public String getValue() {
            return value;
        }
    }
}
