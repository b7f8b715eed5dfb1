/*
 * Serializable agent record; isValidOfContract reads its string contract status.
 */
package com.beltetia.client.task.agent;

import java.io.Serializable;

public class AgentUserBaseInfo implements Serializable{
	
	public long agentAccountId; //经济人ID
	public String agentName; //经纪人姓名
	public String agentAccount;//经济人账号
	public int status;
	public String contractStatus;//经纪人跟我签的合同状态	
	public int orderMoney;	//对我的订单分润
	public String orderNo;
	
	/**
	 * "1" gives true; null, "2" or "abc" give false, because parse errors are caught.
	 */
	public boolean isValidOfContract(){
		try {
			return Integer.parseInt(contractStatus) == 1;
		} catch (Exception e) {
			return false;
		}
	}
	
}
