/*
 * Serializable plain holder for one to-do list entry of a work task. Besides the history-list
 * fields, it carries finish and create times as longs, a transfer flag, a business type and a
 * domain id.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

public class WorkTaskTodoListItem implements Serializable {

    public long id;

    public String name;

    public String imgUrl;

    public String statusDes;
    
    public String userTypeDes;
    
    public String bizTagDes;
    
    public String taskNo;
    
    public long finishTime;
    
    public long createTime;
    
    public int transferFlag;
    
    public String userName;

    public long bizType;

    public String username;

    public int domainId;
}
