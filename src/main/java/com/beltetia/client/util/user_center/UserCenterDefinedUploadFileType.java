/*
 * Maps each upload image kind to a remote name and a local file name; fromFilePath finds the
 * constant whose local name equals a given string and returns null when none matches.
 */
package com.beltetia.client.util.user_center;

public enum UserCenterDefinedUploadFileType {

    TRAVEL_PAPERS_PIC("certificate", "certificate.jpg"),//上传行驶证
    FIGURE_AUTH_PIC("figure_auth_pic", "head-portrait.jpg"),//人脸识别
    DRIVING_LICENSE_AUTH_PIC("driving_license_auth_pic", "license.jpg");//驾照


    private String mLocalStorePath;
    private String mRemoteFilePath;

    public String getRemoteFilePath() {
        return mRemoteFilePath;
    }

    public String getLocalStorePath() {
        return mLocalStorePath;
    }

    /**
     * Arguments arrive remote first and local second, the reverse of the field order above.
     */
    UserCenterDefinedUploadFileType(String remoteFilePath, String localStorePath) {
        mLocalStorePath = localStorePath;
        mRemoteFilePath = remoteFilePath;
    }

    public static UserCenterDefinedUploadFileType fromFilePath(String filePath) {
        for (UserCenterDefinedUploadFileType f : values()) {
            if (f.getLocalStorePath().equals(filePath)) return f;
        }
        return null;
    }
}
