/*
 * Holds one close reason: its id, description text and an integer status.
 */
package com.beltetia.client.bean.workbench;

import java.io.Serializable;

/**
 * 关闭原因对象
 */
public class CloseReason implements Serializable {
    public String closeReasonId;
    public String reasonDesc;
    public int status;
}
