/*
 * Maps three logistics enterprise photo kinds (store front, store interior and boss name card) to
 * a remote name and a local file name. It can resolve a kind back from its local file name.
 */
package com.beltetia.client.bean.custom_manager;

public enum LogisticsEnterpriseDefineUploadFileType {
    /**
     * 门头照（正面）
     */
    store_front_photo("store_front_photo", "shop-head.jpg"),

    /**
     * 门店内景照
     */
    store_photo("store_photo", "shop.jpg"),

    /**
     * 老板名片
     */
    boss_name_card("boss_name_card", "boss-card.jpg");

    /**
     * 远程存储路径
     */
    private String mRemoteFilePath;

    public String getRemoteFilePath() {
        return mRemoteFilePath;
    }

    public String getLocalStorePath() {
        return mLocalStorePath;
    }
    /**
     * 本地存储路径
     */
    private String mLocalStorePath;

    LogisticsEnterpriseDefineUploadFileType(String remoteFilePath, String localStorePath) {
        mLocalStorePath = localStorePath;
        mRemoteFilePath = remoteFilePath;
    }

    /**
     * Only an exact local name matches. For example, "shop.jpg" gives store_photo, but
     * "/tmp/shop.jpg" gives null.
     */
    public static LogisticsEnterpriseDefineUploadFileType fromFilePath(String filePath) {
        for (LogisticsEnterpriseDefineUploadFileType fileType : LogisticsEnterpriseDefineUploadFileType
                .values()) {
            if (fileType.getLocalStorePath().equals(filePath)) {
                return fileType;
            }
        }

        return null;
    }
}
