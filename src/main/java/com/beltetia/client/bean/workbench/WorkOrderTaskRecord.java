/*
 * One step of a work order's approval flow: who operated it, the resulting status and its name,
 * who operates next and the time of the step.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

/**
 * 申请流程记录
 */
public class WorkOrderTaskRecord implements Serializable {
    public String taskRecordId;
    public String operatorId;
    public String operatorName;
    public String operatorEmpNo;
    public String operatorAddress;
    public int status;   // 审批状态
    public String statusName;  // 审批状态名称
    public String nextOperatorId;  // 下一操作人ID
    public String nextOperatorName;  // 下一操作人名称
    public String nextOperatorEmpNo;  // 下一操作人工号
    public long operateTime;  // 操作时间
}
