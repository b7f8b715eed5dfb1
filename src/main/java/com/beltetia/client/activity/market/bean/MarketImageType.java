/*
 * Lists market image kinds, each pairing a path string with an integer code. The codes are not
 * consecutive, so callers must read getCode rather than rely on ordinal().
 */
package com.beltetia.client.activity.market.bean;

public enum MarketImageType {
    COMPANY_LICENSE("company-license", 0),
    IDENTITY_CARD("identity", 5),
    ALL_PHOTO("all", 19),
    STORE_PHOTO_FRONT("store-photo-front", 24),
    STORE_SIGN("store-sign", 25),
    STORE_PHOTO_INDOOR("store-photo-indoor", 26),
    STORE_LETTER_OF_INTENT("store-letter-intent", 27),
    STORE_LEAFLETS("store-leaflets", 28);

    /**
     * Both fields are set once in the constructor and never reassigned.
     */
    private String mPath;
    private int mCode;

    private MarketImageType(String path, int code) {
        mPath = path;
        mCode = code;
    }

    public String getPath() {
        return mPath;
    }

    public int getCode() {
        return mCode;
    }
}
