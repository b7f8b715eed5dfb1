/*
 * Record of one report: who was reported and in which department, what content and type it
 * concerns, time spent, remarks, review status and remark, and creation, update and reported
 * times. Each field is public and also has a plain getter and setter that neither checks nor
 * converts its value.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

/**
 * 我的举报详情对象
 */
public class ReportDetail implements Serializable{
    public String recordId;       // 举报ID
    public long reportedUserId;   // 被举报人ID
    public String reportedUserWorkNo;  // 被举报人工号
    public String reportedUserName;   // 被举报人名称
    public long reportedUserDeptId;// 被举报人部门ID
    public String reportedUserDept;   // 被举报部门名称
    public String reportedContentId;  // 被举报内容ID
    public String reportedContent;    // 被举报内容名称
    public String reportedTypeId;     // 被举报类型ID
    public String reportedType;       // 被举报类型名称
    public String costTime;   // 被举报案件花费时间
    public String reportedRemark;     // 被举报补充说明
    public long createTime;    // 创建时间
    public long updateTime;    // 更新时间
    public int status;       // 状态
    public String approveRemark;      // 审核备注
    public long reportedTime ;   // 被举报时间

    /**
     * recordId is a String, so it is null when unset, while the long user and department ids read
     * 0.
     */
    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getReportedUserId() {
        return reportedUserId;
    }

    public void setReportedUserId(long reportedUserId) {
        this.reportedUserId = reportedUserId;
    }

    public String getReportedUserWorkNo() {
        return reportedUserWorkNo;
    }

    public void setReportedUserWorkNo(String reportedUserWorkNo) {
        this.reportedUserWorkNo = reportedUserWorkNo;
    }

    public String getReportedUserName() {
        return reportedUserName;
    }

    public void setReportedUserName(String reportedUserName) {
        this.reportedUserName = reportedUserName;
    }

    /**
     * Returns 0 when no department id was set, which cannot be told apart from a real id of 0.
     */
    public long getReportedUserDeptId() {
        return reportedUserDeptId;
    }

    public void setReportedUserDeptId(long reportedUserDeptId) {
        this.reportedUserDeptId = reportedUserDeptId;
    }

    public String getReportedUserDept() {
        return reportedUserDept;
    }

    public void setReportedUserDept(String reportedUserDept) {
        this.reportedUserDept = reportedUserDept;
    }

    public String getReportedContentId() {
        return reportedContentId;
    }

    public void setReportedContentId(String reportedContentId) {
        this.reportedContentId = reportedContentId;
    }

    public String getReportedContent() {
        return reportedContent;
    }

    public void setReportedContent(String reportedContent) {
        this.reportedContent = reportedContent;
    }

    public String getReportedTypeId() {
        return reportedTypeId;
    }

    public void setReportedTypeId(String reportedTypeId) {
        this.reportedTypeId = reportedTypeId;
    }

    public String getReportedType() {
        return reportedType;
    }

    public void setReportedType(String reportedType) {
        this.reportedType = reportedType;
    }

    /**
     * costTime is free text, not a number, so it must be parsed before it can be summed or
     * compared.
     */
    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public String getReportedRemark() {
        return reportedRemark;
    }

    public void setReportedRemark(String reportedRemark) {
        this.reportedRemark = reportedRemark;
    }

    /**
     * The three long timestamps default to 0 and are returned unconverted; nothing here keeps them
     * in order.
     */
    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Status codes are not interpreted in this class; they are stored and returned as given.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApproveRemark() {
        return approveRemark;
    }

    /**
     * Setting approveRemark leaves status unchanged, so callers update each separately.
     */
    public void setApproveRemark(String approveRemark) {
        this.approveRemark = approveRemark;
    }

    public long getReportedTime() {
        return reportedTime;
    }

    public void setReportedTime(long reportedTime) {
        this.reportedTime = reportedTime;
    }
}
