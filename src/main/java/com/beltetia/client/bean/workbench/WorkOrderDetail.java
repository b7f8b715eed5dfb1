/*
 * A work order event: ids and ticket number, its type, creator and operator, description, image
 * and extra data as raw Strings, priority, expected finish and operation times, status with step
 * and action remarks, and a business tag.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

/**
 * 事件实体
 */
public class WorkOrderDetail implements Serializable {
    public long id;
    public String ticketRecordId;
    public long userTypeId;  // 事件类型
    public String userTypeName; // 事件类型名称

    public String operatorId;
    public String operatorUsername;

    public String creatorId;
    public String creatorUsername;
    public String creatorName;

    public String ticketNo;
    public String description;

    /**
     * Both are single Strings, not lists or objects.
     */
    public String imgUrls;
    public String extData;

    public long createTime;

    public int priority;
    public String priorityName;
    public long expectFinishTime;
    public long operatorTime;
    public int status; // 任务状态
    public String tastRemark;  // 操作步骤的描述
    public String operateRemak; // 操作的内容描述

    public long bizTagId;
    public String bizTagName;

    public long lastOperatorTime;

    public String userPotoUrl; // 主账号用户头像
}
