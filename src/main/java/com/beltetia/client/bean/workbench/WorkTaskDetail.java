/*
 * Serializable data holder for the full detail of one work task, with nested holder types for
 * driver, extra data, evaluations and work items, plus a status enum. Every member is a public
 * field with no behaviour beyond the enum's getters, so callers set and read values directly.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;
import java.util.List;

public class WorkTaskDetail implements Serializable {

    /**
     * Each constant pairs a numeric code with a display name; the codes rise in steps of ten from
     * 10 to 70. getCode and getName only return those values, and the enum offers no lookup from a
     * code to its constant.
     */
    public static enum WorkTaskStatus {
        //待接受 已接受 已签到 已完成 已评价 已取消 已回收
        CREATE(10, "待接受"),
        ACCEPTED(20, "已接受"),
        SIGN(30, "已签到"),
        FINISHED(40, "已完成"),
        EVALUATION(50, "已评价"),
        CLOSED(60, "已取消"),
        RECYCLE(70, "已回收");
        private int mCode;
        private String mName;

        WorkTaskStatus(int code, String name) {
            mCode = code;
            mName = name;
        }

        public int getCode() {
            return mCode;
        }

        public String getName() {
            return mName;
        }

    }

    public static class DriverInfo implements Serializable {
        public long driverId;
        public String driverMobile;
        public String driverName;
        public String plateNumber;
    }

    public static class ExtData implements Serializable {
        public String e_uname;
        public String e_visit;
        public String e_phone;
        public String e_area;
        public String e_address;
        public int e_domainId;
    }

    public static class Evalution implements Serializable {
        public int id;
        public int ticketId;
        public String userId;
        public int taskId;
        public String content;
        public String grade;
        public int status;
        public String createTime;
        public String templateContent;
        public String userName;
    }


    public static class WorkItem implements Serializable {
        public String formEntityCode;
        public long workItemId;
        public String workItemName;
        public int status;
    }

    public long userId;
    public String mobile;
    public String name;
    public String remark;
    public int status;
    public String statusName;
    public String userName;
    public String bizTagName;
    public String taskNo;
    /**
     * List fields are not initialised here, so a detail built without them holds null rather than
     * an empty list.
     */
    public List<String> pictureUrl;
    public String extData;
    public String headFigureUrl;
    public long taskId;
    public int showServiceSummary;
    public long bizTagId;
    public String bizTagDes;
    public String finishDescription;
    public String contactAddress;
    public String taskDescription;
    public long operatorId;
    public List<WorkItem> workItem;
    public DriverInfo driverInfo;
    public List<Evalution> taskEvalutionList;
    public String closeReason;
    public String ticketDescription;
    public String expireDate;
}
