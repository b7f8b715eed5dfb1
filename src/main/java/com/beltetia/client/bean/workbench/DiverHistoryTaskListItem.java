/*
 * One row of a history task list: ids, the visited user's contact and type, a status code with its
 * description, a visit timestamp, an image URL and a plate number.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

public class DiverHistoryTaskListItem implements Serializable {
    public String id;
    public String taskNo;
    public String address;
    public String mobile;
    public String userId;
    public String userName;
    public String name;
    public String userType;
    public String userTypeDes;
    public int status;
    public String statusDes;
    public long visitDate;
    public String regionId;
    public String taskId;
    public String imgUrl;
    public String plateNumber;

    public String bizTagDes;
}
