/*
 * Mutable holder for the fields of a freight posting. MessageParamsBuilder reads these fields to
 * build the request parameter map. resolveUnitIndex turns a unit label into its position in the
 * load_units string array.
 */
package com.beltetia.client.activity.agent_information;

import com.solnorix.utils.AppContext;
import com.beltetia.client.R;

/**
 * 发布货源参数
 */
public class FreightParam {
    public long fromId;
    public long toId;
    public String contactPerson;
    public String cargoType;
    public int unitIndex = 0;
    public int topPrivilege = 0;
    public float loadAmount;
    public String truckLength;
    public String truckType;
    public String truckNumber;
    public float price;
    public String priceUnit;
    public String mobile;
    public String alternateMobile;
    public String mobile1;
    public String alternateMobile1;
    public String alternateMobile2;
    public String alternateMobile3;
    public String content;
    /**
     * 重发次数和重发间隔可选，但只有在重发次数和重发间隔同时存在的时候才能使用
     */
    public int resendCount;
    public int resendInterval;
    public String hiddenForPlaceIds;

    /**
     * Scans load_units for an exact match of unitString and stores the matching index in
     * unitIndex; if the third entry matches, unitIndex becomes 2. When nothing matches, including
     * a null unitString, it returns 0 and leaves unitIndex unchanged.
     */
    public int resolveUnitIndex(String unitString) {
        String loadUnits[] = AppContext.getContext().getResources().getStringArray(R.array.load_units);
        for (int i = 0; i < loadUnits.length; i++) {
            String loadUnit = loadUnits[i];
            if (loadUnit.equals(unitString)) {
                unitIndex = i;
                return unitIndex;
            }
        }
        return 0;
    }

}
