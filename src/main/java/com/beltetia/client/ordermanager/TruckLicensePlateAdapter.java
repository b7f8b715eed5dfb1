/*
 * Translates truck plate types between two numbering schemes, one named Uc and one named ETC, and
 * carries a display text for each plate colour. Both lookups scan all four constants in
 * declaration order and fall back to YELLOW.
 */
package com.beltetia.client.ordermanager;

public enum TruckLicensePlateAdapter {

    YELLOW(0, "黄牌", 1),
    BLUE(1, "蓝牌", 0),
    GREEN(2, "绿牌", 4),
    YELLOW_GREEN(3, "黄绿牌", 5);

    private int mPlateTypeInUc;
    private String mPlateDesc;
    private int mPlateTypeInETC;

    TruckLicensePlateAdapter(int plateTypeInUc, String plateDesc, int plateTypeInETC) {
        mPlateTypeInUc = plateTypeInUc;
        mPlateDesc = plateDesc;
        mPlateTypeInETC = plateTypeInETC;
    }

    /**
     * Linear search over values(); an unmatched code such as 7 returns YELLOW, never null.
     */
    public static TruckLicensePlateAdapter getByPlateTypeInUc(int type) {
        for (TruckLicensePlateAdapter adapter : values()) {
            if (adapter.getPlateTypeInUc() == type) {
                return adapter;
            }
        }
        return YELLOW;
    }

    /**
     * Example: ETC code 4 matches GREEN, whose Uc code is 2. ETC code 2 matches no constant (they
     * use 1, 0, 4 and 5), so it returns YELLOW.
     */
    public static TruckLicensePlateAdapter getByPlateTypeInEtc(int type) {
        for (TruckLicensePlateAdapter adapter : values()) {
            if (adapter.getPlateTypeInETC() == type) {
                return adapter;
            }
        }
        return YELLOW;
    }

    public int getPlateTypeInUc() {
        return mPlateTypeInUc;
    }

    public int getPlateTypeInETC() {
        return mPlateTypeInETC;
    }

    public String getPlateDesc() {
        return mPlateDesc;
    }
}
