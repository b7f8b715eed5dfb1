/*
 * Serializable plain holder for one history-list entry of a work task: id, name, status and type
 * descriptions, image URL and task number.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

public class WorkTaskHistoryListItem implements Serializable {

    public long id;

    public String name;

    public String statusDes;

    public String imgUrl;

    public String userTypeDes;

    public String bizTagDes;

    public String taskNo;

}
