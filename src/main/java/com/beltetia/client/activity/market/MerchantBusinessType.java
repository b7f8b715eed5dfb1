/*
 * Maps business-scope codes 1 to 8 to Chinese descriptions. Each lookup scans values() in
 * declaration order and returns null when nothing matches; EditMerchantActivity relies on that
 * null to skip unknown codes.
 */
package com.beltetia.client.activity.market;

import java.util.ArrayList;

public enum MerchantBusinessType {
	/**
	 * 1:轮胎更换 2：补充机油 3：汽配服务 4：维修 5：救援 6：停车场 7：餐饮 8：住宿
	 * */
	ONE(1, "轮胎更换"), TWO(2, "补充机油"), THREE(3, "汽配服务"), FOUR(4, "维修"), 
	FIVE(5, "救援"), SIX(6, "停车场"), SEVEN(7, "餐饮"),EIGHT(8, "住宿") ;

	private int mCode;
	private String mDesc;
	
	public int getCode() {
		return mCode;
	}
	
	public String getDesc(){
		return mDesc;
	}
	
	MerchantBusinessType(int code, String desc) {
		mCode = code;
		mDesc = desc;
	}
	
	/**
	 * The list follows declaration order, i.e. codes 1 to 8.
	 */
	public static ArrayList<String> getAllDesc() {
		ArrayList<String> list = new ArrayList<String>();
		MerchantBusinessType[] types = MerchantBusinessType.values();
		for (MerchantBusinessType type : types) {
			list.add(type.getDesc());
		}
		return list;
	}
	
	public static MerchantBusinessType getByDesc(String desc){
		MerchantBusinessType[] types = MerchantBusinessType.values();
		for (MerchantBusinessType type : types) {
			// Matching is an exact equals on the stored description, so a null or
			// trimmed-differently desc returns null.
			if(type.mDesc.equals(desc)){
				return type;
			}
		}
		return null;
	}
	
	public static MerchantBusinessType getByCode(int code){
		MerchantBusinessType[] types = MerchantBusinessType.values();
		for (MerchantBusinessType type : types) {
			// Codes outside 1 to 8, e.g. 0 or 9, fall through and return null.
			if(type.mCode==code){
				return type;
			}
		}
		return null;
	}
}
