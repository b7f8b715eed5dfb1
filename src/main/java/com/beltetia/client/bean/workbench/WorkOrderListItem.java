/*
 * Summary row of a work order list, carrying status, business tag, type and priority as ready-made
 * description Strings next to the numeric status, plus an expected finish time and raw extData.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

public class WorkOrderListItem implements Serializable {
    public long id;

    public String operatorEmpNo;
    public int status;
    public String statusDes;
    public String bizTagDes;

    public String creatorName;
    public String userTypeDes;
    public String ticketNo;
    public String description;
    public String priorityDes;
    public long expectFinishTime;
    public String extData;
}
