package com.beltetia.client.util2;

/**
 * 系统定义的上传文件类型: the upload type sent with a picture, found from the local file name the
 * picture was saved under (the ImageType path after the "&" of a cache file name).
 */
public enum SystemDefinedUploadFileType {

    FIGURE("figure.jpg"),//个人头像
    CONSIGNOR_FIGURE("consignor_figure.jpg"),//货主头像
    IDENTITY_CARD("identity.jpg"),//身份证照
    CONTRACT_SCAN_FILE("名片照.jpg"),//合同/名片
    ORGANIZATION_IDENTIFICATION_CODE("店铺照.jpg"),//组织机构代码证/店铺

    PARKING_PHOTO_FRONT("parking_front.jpg"),//停车场正面照片
    PARKING_SIGN("parking_sign.jpg"),//停车场标识
    PARKING_PHOTO_INNER("parking_inner.jpg"),//停车场内部照片
    PARKING_PHOTO_CUSTOM_FEE("CustomFee.jpg"),//停车场收费标准

    PARK_IN_BUSSINESS_LICENCE("营业执照.jpg"),
    PARK_IN_IDCARD("身份证.jpg"),
    PARK_IN_PHOTO("头像.jpg"),
    PARK_IN_HOME_PAGE("园区首页.jpg"),
    PARK_IN_SHOP_SIGN("园区招牌.jpg"),
    PARK_IN_INDOOR_SCENE("园区内景.jpg"),

    CARD_HEAD("一卡通通头像照片.jpg"),
    CARD_IDENTITY_CARD("一卡通身份证照片.jpg"),
    CARD_DRIVING_LICENSE("一卡通驾驶证照片.jpg"),
    CARD_DRIVES_LICENSE("一卡通行驶证照片.jpg"),
    CARD_BUSINESS_CARD("一卡通名片照片.jpg"),
    CARD_SHOP("一卡通店铺照片.jpg");

    /**
     * 本地存储文件名
     */
    private String mLocalStorePath;

    SystemDefinedUploadFileType(String localStorePath) {
        mLocalStorePath = localStorePath;
    }

    public String getLocalStorePath() {
        return mLocalStorePath;
    }

    /**
     * Exact match on the local file name; returns null when nothing matches, including a null
     * filePath.
     */
    public static SystemDefinedUploadFileType fromFilePath(String filePath) {
        for (SystemDefinedUploadFileType fileType : values()) {
            if (fileType.getLocalStorePath().equals(filePath)) {
                return fileType;
            }
        }
        return null;
    }
}
