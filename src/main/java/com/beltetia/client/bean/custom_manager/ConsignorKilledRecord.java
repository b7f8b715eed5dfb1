/*
 * Serializable record of the latest operation on a consignor: when it happened, the operator's
 * name and work number, the operation type code, killTime as text, and a remark.
 */
package com.beltetia.client.bean.custom_manager;

import java.io.Serializable;

public class ConsignorKilledRecord implements Serializable {

    /**
     *最近操作时间
     */
    public long lastOperationTime;

    /**
     *最近操作人姓名
     */
    public String lastOperatorName;

    /**
     *最近操作人工号
     */
    public String lastOperatorNo;

    /**
     *最近操作类型，0：非联盟注册进入人岗，1：创建人岗
     */
    public int lastOperationType;

    /**
     *杀手时间
     */
    public String killTime;

    /**
     *备注
     */
    public String remark;

}
