/*
 * Enum of three park device kinds, each with a numeric code and a Chinese display name. Lookups
 * scan values() one by one and return null or an empty string for an unknown code. getTypes and
 * getNames return parallel arrays in declaration order.
 */
package com.beltetia.client.bean.park_in;

import java.util.ArrayList;
import java.util.List;

public enum ParkDeviceType {

    CONSUMER_MACHINE(0x01,"消费机"),FEP(0x02,"前置机"),POS(0x03,"POS机");
    /**
     * These three ints repeat the codes given to the constants above and must be changed together
     * with them.
     */
    public static final int CONSUMER_MACHINE_TYPE = 0x01;
    public static final int FEP_TYPE = 0x02;
    public static final int POS_TYPE = 0x03;
    
    private final int mType;
    private final String mTypeName;
    
    ParkDeviceType(int type,String typeName){
        mType = type;
        mTypeName = typeName;
    }
    
    public int getType(){
        return mType;
    }
    
    /**
     * 通过类型得到枚举类型
     */
    public static ParkDeviceType getDeviceType(int type){
        for(ParkDeviceType t: ParkDeviceType.values()){
            if(t.mType == type){
                return t;
            }
        }
        return null;
    }
    
    public static String getName(int type){
        for(ParkDeviceType t: ParkDeviceType.values()){
            if(t.mType == type){
                return t.mTypeName;
            }
        }
        return "";
    }
    
    public static Integer[] getTypes(){
        List<Integer> deviceTypes = new ArrayList<Integer>();
        ParkDeviceType[] parkDeviceTypes  =ParkDeviceType.values();
        for(ParkDeviceType t : parkDeviceTypes){
            deviceTypes.add(t.mType);
         }
         return deviceTypes.toArray(new Integer[deviceTypes.size()]);
    }
    
    /**
     * Yields the three names in the order CONSUMER_MACHINE, FEP, POS, so index 1 here names code
     * 0x02 from getTypes.
     */
    public static String[] getNames(){
        List<String> deviceNames = new ArrayList<String>();
        ParkDeviceType[] parkDeviceTypes  =ParkDeviceType.values();
        for(ParkDeviceType t : parkDeviceTypes){
            deviceNames.add(t.mTypeName);
         }
         return deviceNames.toArray(new String[deviceNames.size()]);
    }
}
