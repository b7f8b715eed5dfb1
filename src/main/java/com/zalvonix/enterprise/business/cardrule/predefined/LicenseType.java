/*
 * Defines the three license kinds as enum constants, each holding a fixed numeric id and display
 * name set once by the constructor. Static helpers scan values() in declaration order: getName
 * maps an id to its name, while getNames and getTypes build parallel arrays whose index i
 * describes the same constant.
 */
package com.zalvonix.enterprise.business.cardrule.predefined;

import java.util.ArrayList;
import java.util.List;

/****
 * 证件类型
 */
public enum LicenseType {
	IDENTITY_ID(1, "身份证"),//身份证
	DRIVING_LICENSE_ID(2, "行驶证"),//行驶证
	DRIVER_LICENSE_ID(3, "驾驶证");//驾驶证

	private final int type;//类型id
	private final String typeName;//类型名称

	/**
	 * 
	 * @param type 类型id
	 * @param typeName 类型名称
	 */
	LicenseType(int type, String typeName) {
		this.type = type;
		this.typeName = typeName;
	}

	/**
	 * 
	 * @return 类型id
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * 
	 * @param type 类型id
	 * @return 根据类型id返回类型名称
	 */
	public static String getName(int type) {
		// Linear scan over the constants; any id outside 1 to 3, such as 0, falls through to the
		// empty string rather than null.
		for (LicenseType t : values()) {
			if (t.type == type) {
				
				return t.typeName;
			}
		}
		return "";
	}

	/**
	 * @return 返回所有类型名称
	 */
	public static String[] getNames() {
		List<String> nameList = new ArrayList<String>();

		for (LicenseType t : LicenseType.values()) {
			nameList.add(t.typeName);
		}
		return nameList.toArray(new String[nameList.size()]);
	}
	
	/***
	 * @return 返回所有类型id
	 */
	public static Integer[] getTypes(){
		List<Integer> typeList = new ArrayList<Integer>();
		
		for(LicenseType t:LicenseType.values()){
			typeList.add(t.type);
		}
		return typeList.toArray(new Integer[typeList.size()]);
		
	}
}
