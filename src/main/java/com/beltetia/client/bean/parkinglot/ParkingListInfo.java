/*
 * Serializable summary of one parking lot for a list, with boolean views over its int flags, where
 * 1 means yes, and a toString for debugging.
 */
package com.beltetia.client.bean.parkinglot;

import java.io.Serializable;

public class ParkingListInfo implements Serializable {
    public long id; // 停车场id
    public String parkingName; // 停车场昵称
    public String contacts; // 停车库负责人
    public long userId; // 负责人ID
    public String contactPhone; // 负责人联系方式
    public String contactPhone2;
    public int totalBerthCount; // 总车位数
    public int hasRoom; // 是否有空车位(1:有)
    public int enable; // 是否启用(1:启用)
    public int feeRuleType; // 费用规则类型
    public int customFeeEnable; // 费用类型是否启用(1:启用)

    public ParkingListInfo() {
    }

    public long getId() {
        return id;
    }

    /**
     * Only exactly 1 counts as true, so 0, 2 or -1 all give false; the two methods below follow
     * the same rule.
     */
    public boolean isHasRoom() {
        return hasRoom == 1;
    }

    public boolean isEnable() {
        return this.enable == 1;
    }

    public boolean isCustomFeeEnable() {
        return this.customFeeEnable == 1;
    }

    @Override
    public String toString() {
        // Leaves out contactPhone2 and feeRuleType, so they never appear in this text.
        return "ParkingListInfo{" +
                "id=" + id +
                ", parkingName='" + parkingName + '\'' +
                ", contacts='" + contacts + '\'' +
                ", userId=" + userId +
                ", contactPhone='" + contactPhone + '\'' +
                ", totalBerthCount=" + totalBerthCount +
                ", hasRoom=" + hasRoom +
                ", enable=" + enable +
                ", customFeeEnable=" + customFeeEnable +
                '}';
    }
}
