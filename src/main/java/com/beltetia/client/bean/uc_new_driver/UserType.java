/*
 * Enumerates account types, each pairing a unique integer key from 0 to 33 with a Chinese display
 * label. It offers reverse lookups by key or label, plus fixed key groups for drivers and
 * consignors.
 */
package com.beltetia.client.bean.uc_new_driver;

import java.util.Arrays;
import java.util.List;

/**
 * 账号类型
 *
 */
public enum UserType {
	//超管,信息部,物流公司,零担,运输公司,个体司机(车主),企业司机
	//0:超级管理员,1:信息部,2:物流公司,3:零担,4:运输公司,5:个体司机(车主),6:企业司机
    SUPERUSER(0,"超级管理员"),
    XXB(1,"信息部"),
    WLGS(2,"物流公司"),
    LD(3,"零担"),
    YSGS(4,"运输公司"),
    GTSJ(5,"个体司机(车主)"),
    QYSJ(6,"企业司机"),
    JMS(7,"加盟商"),
    SCQY(8,"生产制造企业"),
    WLY(9,"物流园"),
    LED(10,"广告版用户"),
    ADV(11,"广告商"),
    Employee(12,"内部员工"),
    FREE_C(13,"免费货主"),
    FF_C(14,"付费货主"),
    MNG(15,"经理"),
    OPERATE(16,"门卫"),
    MYYG(17,"盟友员工"),
    MYDLY(18,"盟友代理商"),
    LSS(19,"零售商"),
    DTSJ(20,"短途司机"),
    ZXHZ(21,"专线货主"),
    SELLER(22,"商家"),
    PARK_OWNER(23,"停车场老板"),
    PARK_ADMIN(24,"停车场管理员"),
    MALL_SELLEL(25,"商城商家"),
    AUTO_SELLER(26,"汽车经销商"),
    OPN_API_USER(27,"开放平台用户"),
    HDHZ(28,"回单货主"),
    TCSJ(29,"同城司机"),
    TCHZ(30,"同城货主"),
    YQYTH(31,"园区一体化用户"),
    FLEET(32, "车队"),
    COMPANY_USER(33, "企业用户"),
	 ;
	
	/**
	 * Holds keys 5, 6 and 20. Arrays.asList gives a fixed-size list, so add or remove throws
	 * UnsupportedOperationException.
	 */
	public static final List<Integer> DRIVER_LIST = Arrays.asList(GTSJ.getKey(),
			QYSJ.getKey(),DTSJ.getKey());
	
	/**
	 * Holds keys 1, 2, 3, 4 and 21, with the same fixed-size rule as DRIVER_LIST.
	 */
	public static final List<Integer> CONSIGNOR_LIST = Arrays.asList(XXB.getKey(),
			WLGS.getKey(),LD.getKey(),YSGS.getKey(),ZXHZ.getKey());
	
	private int mKey = 0;
    private String mValue = "";

    UserType(int key,String value){
    	mKey = key;
        mValue = value;
    }
    public int getKey(){
        return mKey;
    }

    public String getValue(){
        return mValue;
    }
    /**
     * Scans values() in declaration order and returns the first exact label match. A null or
     * unmatched value gives null, since equals(null) is false.
     */
    public static UserType getUserType(String value){
        for(UserType type:UserType.values()){
            if(type.getValue().equals(value)){
                return  type;
            }
        }
        return  null;
    }
    /**
     * Linear scan by key: getUserType(20) returns DTSJ, while getUserType(99) returns null, so
     * callers must check the result.
     */
    public static UserType getUserType(int key){
        for(UserType type:UserType.values()){
            if(type.getKey()==key){
                return  type;
            }
        }
        return  null;
    }
}
