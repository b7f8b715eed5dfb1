package com.beltetia.client.activity.market;

/**
 * Pairs each merchant image kind with a remote path name and a local file name. The activity
 * passes the local name to the picture chooser. fromFilePath maps a name back to its constant by
 * exact match and returns null when none matches, which makes collectCachedUploads skip that file.
 */
public enum MerchantUploadFileType {
    IDENTITY_CARD("identity", "identity.jpg"),
    COMPANY_LICENSE("company-license", "company-license.jpg"),
    STORE_PHOTO_FRONT("store-photo-front", "门店首图.jpg"),
    STORE_SIGN("store-sign", "门店招牌.jpg"),
    STORE_PHOTO_INDOOR("store-photo-indoor", "门店内景.jpg");

    private String mRemoteFilePath;

    private String mLocalStorePath;

    public String getRemoteFilePath() {
        return mRemoteFilePath;
    }

    public String getLocalStorePath() {
        return mLocalStorePath;
    }

    private MerchantUploadFileType(String fullPath, String path) {
        mRemoteFilePath = fullPath;
        mLocalStorePath = path;
    }

    public static MerchantUploadFileType fromFilePath(String path) {
        MerchantUploadFileType type = null;
        for (MerchantUploadFileType me : MerchantUploadFileType.values()) {
            if (me.getLocalStorePath().equals(path)) {
                type = me;
                break;
            }
        }
        return type;
    }
}
