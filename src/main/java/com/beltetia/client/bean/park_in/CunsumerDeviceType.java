/*
 * Enum of the two entry and exit device kinds, each pairing a numeric code with a Chinese display
 * name. Static helpers scan values() to map a code to its constant or name, and return all codes
 * or all names as arrays in declaration order.
 */
package com.beltetia.client.bean.park_in;

import java.util.ArrayList;
import java.util.List;

public enum CunsumerDeviceType {
    /** 进入设备*/
    IN(0x41, "进入设备"),
    /** 出场设备*/
    OUT(0x42, "出场设备");

    /**
     * No constant carries this code, so getDeviceType(0) returns null and getName(0) returns an
     * empty string.
     */
    public static final int OTHER_TYPE = 0;
    /**
     * Must equal the code given to IN, as OUT_TYPE must equal OUT's, so that int checks and the
     * enum agree.
     */
    public static final int IN_TYPE = 0x41;
    public static final int OUT_TYPE = 0x42;
    private final int mType;
    private final String mTypeName;
    
    CunsumerDeviceType(int type, String typeName) {
        mType = type;
        mTypeName = typeName;
    }
    
    public int getType(){
        return mType;
    }
    
    public static CunsumerDeviceType getDeviceType(int type){
        for(CunsumerDeviceType t : CunsumerDeviceType.values()){
            if(t.mType == type){
               return t;
            }
        }
        return null;
    }
    
    public static String getName(int type){
        for(CunsumerDeviceType t : CunsumerDeviceType.values()){
            if(t.mType == type){
               return t.mTypeName;
            }
        }
        return "";
    }
    
    /**
     * Index i here matches index i of getNames, because both walk values() in the same order.
     */
    public static Integer[] getTypes(){
        List<Integer> deviceTypes = new ArrayList<Integer>();
        CunsumerDeviceType[] cunsumerDeviceTypes  = CunsumerDeviceType.values();
        for(CunsumerDeviceType t : cunsumerDeviceTypes){
            deviceTypes.add(t.mType);
         }
         return deviceTypes.toArray(new Integer[deviceTypes.size()]);
    }
    
    public static String[] getNames(){
        List<String> deviceNames = new ArrayList<String>();
        CunsumerDeviceType[] cunsumerDeviceTypes  = CunsumerDeviceType.values();
        for(CunsumerDeviceType t : cunsumerDeviceTypes){
            deviceNames.add(t.mTypeName);
         }
         return deviceNames.toArray(new String[deviceNames.size()]);
    }
}
