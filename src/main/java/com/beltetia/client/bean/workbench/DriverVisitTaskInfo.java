/*
 * Visit task data for one driver, holding a simple score and an ordered list of step tips.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DriverVisitTaskInfo implements Serializable {
    public String driverId;
    public String taskId;
    public String smsScore; // 简易的评分
    public List<DriverVisitTaskTip> visitTasks;

    public DriverVisitTaskInfo() {
    }

    /**
     * Returns a new empty list when visitTasks is null; items added to that list are not stored
     * back.
     */
    public List<DriverVisitTaskTip> getVisitTasks() {
        return visitTasks != null ? visitTasks : new ArrayList<>();
    }
}
