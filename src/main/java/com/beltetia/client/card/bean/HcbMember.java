/*
 * Serializable record of one member: user id and type, identity and company details, vehicle plate
 * and length, bound mobile, and home region ids.
 */
package com.beltetia.client.card.bean;

import java.io.Serializable;

public class HcbMember implements Serializable {
	public long   userId;

	public int    userType;

	// 真实姓名
	public String realName;

	// 身份证号
	public String idCardNo;

	public String address;

	// 公司名称
	public String companyName;

	// 车牌照
	public String vehiclePlateNum;

	// 车长
	public double vehicleLength;

	// 绑定的手机号码
	public String bindMobile;

    // 车、客商的归属地城市省份ID
    public int   provinceId = -1;
    public int   cityId = -1;
    public int   countyId = -1;
}
