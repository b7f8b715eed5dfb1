/*
 * One kind of reportable content: its id, display name, code, the String id of the report type it
 * belongs to and an int status. Each field is readable through the public field or its accessor
 * pair.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

/**
 *被举报的案件种类对象
 */
public class ReportedContent implements Serializable{
    public String reportedContentId;  // 被举报的案件ID
    public String reportedContent;    // 被举报的案件名称
    public String reportedContentCode; // 被举报案件code
    /**
     * Same name and String type as ReportDetail.reportedTypeId. Compare such ids with equals,
     * since == tests String identity.
     */
    public String reportedTypeId;     // 被举报类型ID

    /**
     * Defaults to 0 until set; codes are not mapped to meanings here.
     */
    public int status;//状态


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

    public String getReportedContentCode() {
        return reportedContentCode;
    }

    public void setReportedContentCode(String reportedContentCode) {
        this.reportedContentCode = reportedContentCode;
    }

    public String getReportedTypeId() {
        return reportedTypeId;
    }

    public void setReportedTypeId(String reportedTypeId) {
        this.reportedTypeId = reportedTypeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
