/*
 * Defines four user roles, each pairing a role id, a card type and a display name, with role ids
 * taken from the public int constants, two of which (1 and 5) have no enum constant. Every static
 * lookup scans values() in declaration order but reports an unmatched id differently: getUserType
 * gives null, getName an empty string, getCardType 1 and getPosition 0. The list and array
 * builders keep that same order, so index i of getNames, getTypes and getCardTypes, and the result
 * of getPosition, all refer to one role.
 */
package com.zalvonix.enterprise.business.cardrule.predefined;

import java.util.ArrayList;
import java.util.List;

/****
 * 用户角色类型,包含当前用到的4个角色，该类预定义了各个角色的属性
 */
public enum UserType {
	/**
	 * The qualified UserType.X references compile despite being declared below because they are
	 * compile-time constants, giving role ids 2, 3, 4 and 6; CONSIGNOR and MERCHANT share card
	 * type 67.
	 */
	DRIVER(UserType.DRIVER_TYPE, 68, "司机"),//司机
	CONSIGNOR(UserType.CONSIGNOR_TYPE, 67, "货主"),//货主
	MERCHANT(UserType.MERCHANT_TYPE, 67, "商家"),//商家
	ADMIN(UserType.ADMIN_TYPE, 66, "管理员");//管理员

	public static final int DRIVER_TYPE = 2;
	public static final int CONSIGNOR_TYPE = 3;
	public static final int MERCHANT_TYPE = 4;
	public static final int INTERNAL_STAFF_TYPE = 5;
	public static final int ADMIN_TYPE = 6;
	public static final int OTHER_TYPE = 1;

	private final int type; // 用户角色id
	private final int cardType; //卡类型
	private final String typeName; // 用户角色名称

	/***
	 * 
	 * @param type 用户角色id
	 * @param cardType 卡类型id
	 * @param typeName 用户角色名称
	 */
	UserType(int type, int cardType, String typeName) {
		this.type = type;
		this.cardType = cardType;
		this.typeName = typeName;
	}

	/***
	 * @return 用户角色id
	 */
	public int getType() {
		return type;
	}

	/***
	 * @return 卡类型
	 */
	public int getCardType() {
		return cardType;
	}
	
	/***
	 * @return 用户角色名称
	 */
	public String getTypeName() {
		return typeName;
	}

	
	/***
	 * @param type 用户类型id
	 * @return 返回用户类型id对应的用户角色
	 */
	public static UserType getUserType(int type) {
		for (UserType t : values()) {
			if (t.type == type) {
				return t;
			}
		}
		return null;
	}
	/***
	 * 
	 * @param type  用户类型id
	 * @return 用户用户id对应的名称
	 */
	public static String getName(int type) {
		for (UserType t : values()) {
			if (t.type == type) {
				return t.typeName;
			}
		}
		return "";
	}

	/***
	 * @param type 用户类型id
	 * @return 用户角色id对应的卡类型Id
	 */
	public static int getCardType(int type) {
		for (UserType t : values()) {
			if (t.type == type) {
				return t.cardType;
			}
		}
		return 1;
	}

	/***
	 * @return 用户角色的列表
	 */
	public static List<String> getNameList() {
		List<String> nameList = new ArrayList<String>();

		for (UserType t : UserType.values()) {
			nameList.add(t.typeName);
		}
		return nameList;
	}

	/***
	 * @return 用户角色的名称数组
	 */
	public static String[] getNames() {
		List<String> nameList = new ArrayList<String>();

		for (UserType t : UserType.values()) {
			nameList.add(t.typeName);
		}
		return nameList.toArray(new String[nameList.size()]);
	}
	/***
	 * @return 用户角色的类型id
	 */
	public static Integer[] getTypes(){
		List<Integer> typeList = new ArrayList<Integer>();
		
		for(UserType t:values()){
			typeList.add(t.type);
		}
		
		return typeList.toArray(new Integer[typeList.size()]);
	}
	/***
	 * @return 用户角色对应的卡类型
	 */
	public static Integer[] getCardTypes(){
		List<Integer> typeList = new ArrayList<Integer>();
		
		for(UserType t:values()){
			typeList.add(t.cardType);
		}
		
		return typeList.toArray(new Integer[typeList.size()]);
	}
	/***
	 * @param type 角色类型id
	 * @return 角色类型id对应的position
	 */
	public static int getPosition(int type){
		int position = 0;
		for(UserType t:values()){
			if(t.getType()==type){
				return position;
			}
			position++;
		}
		
		return  0;
	}
}
