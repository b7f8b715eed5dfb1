/*
 * One step of a driver visit task, with completion and auth flags and a name-value pair.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

public class DriverVisitTaskTip implements Serializable {
    public int step; // 流程步骤
    public boolean finished;
    public boolean auth;
    public String itemName;
    public String itemValue;
}
