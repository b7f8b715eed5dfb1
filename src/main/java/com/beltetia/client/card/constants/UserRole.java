/*
 * Maps numeric user role codes to role constants, each holding a card user type group (1 to 4) and
 * a display name. Lookup by role code falls back to OTHER, and a second lookup collects every role
 * in one card user type group, in declaration order.
 */
package com.beltetia.client.card.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户角色信息<br/>
 */
public enum UserRole {
    OTHER(-1, 1, "其它"),
    INFORMATION_DEPARTMENT(1, 3, "信息部"),
    LOGISTICS_COMPANY(2, 3, "物流公司"),
    CONSIGNOR_LESS(3, 3, "零担"),
    TRANSPORTATION_COMPANY(4, 3, "运输公司"),
    DRIVER(5, 2, "司机"),
    BUSINESS_DRIVER(6, 2, "企业司机"),
    CONSIGNOR_SPECIAL(21, 3, "专线货主"),
    MERCHANT(22, 4, "附近商家"),
    PARKING_BOSS(23, 4, "停车场老板"),
    MERCHANT_TYRE(25, 4, "轮胎经销商"),
    MERCHANT_TRUCK(26, 4, "汽车经销商");

    private final int mRole;
    private final int mCardUserType;
    private final String mRoleName;

    UserRole(int role, int cardUserType, String roleName) {
        mRole = role;
        mCardUserType = cardUserType;
        mRoleName = roleName;
    }

    public int getRole() {
        return mRole;
    }

    /**
     * Returns the card user type group, not the role code; for example DRIVER gives 2 here while
     * getRole gives 5.
     */
    public int getUserRole() {
        return mCardUserType;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public static UserRole getUserRole(final int role) {
        UserRole userRole = null;
        for (UserRole roleInfo : UserRole.values()) {
            if (roleInfo.getRole() == role) {
                userRole = roleInfo;
                break;
            }
        }

        // Unknown codes never yield null: getUserRole(99) returns OTHER, whose role code is -1.
        if (userRole == null) {
            userRole = OTHER;
        }

        return userRole;
    }

    /**
     * Returns a new list, empty when no role has the group; for 2 it holds DRIVER then
     * BUSINESS_DRIVER.
     */
    public static List<UserRole> getUserRoleListOfUserType(final int userType) {
        final List<UserRole> userRoleList = new ArrayList<UserRole>();
        for (UserRole roleInfo : UserRole.values()) {
            if (roleInfo.getUserRole() == userType) {
                userRoleList.add(roleInfo);
            }
        }
        return userRoleList;
    }

}
