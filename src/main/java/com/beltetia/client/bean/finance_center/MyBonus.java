package com.beltetia.client.bean.finance_center;

import java.io.Serializable;
import java.math.BigDecimal;

public class MyBonus implements Serializable {

	public String businessName; //业务名称
	public String tradeNo; //订单号
	public String tradeUserName; //交易人 
	public long tradeDate; // 交易时间，Unix时间
	public BigDecimal amount; //成交金额（运费）
	public BigDecimal bonusAmount; //提成金额
	/**
	 * Status stays a plain int here. No enum decodes these codes.
	 */
	public int status; //提成状态 待审核 0 审核中 1 已放款 2  放款失败 -1 
}
