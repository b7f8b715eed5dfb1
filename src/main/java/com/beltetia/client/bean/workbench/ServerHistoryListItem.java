/*
 * One history row naming a payee and product, with its creation time and a status code paired with
 * its display name.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

public class ServerHistoryListItem implements Serializable {
    public String payeeName;
    public long createTime;
    public String productName;
    public int status;
    public String statusName;
}
