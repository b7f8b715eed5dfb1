/*
 * Maps each consignor upload kind to a remote file name, a local file name and the matching
 * UcUploadFileType name. It also resolves a kind back from a path in two ways. fromFilePath needs
 * the exact local name and returns null when nothing matches. getFileTypeFromPath matches by
 * substring and falls back to SCENE.
 */
package com.beltetia.client.bean.consignor_services;

import com.beltetia.client.bean.UcUploadFileType;

public enum ConsignorDefineUploadFileType {
    /**
     * 营业执照
     */
    COMPANY_LICENSE("company-license", "company-license.jpg", UcUploadFileType.COMPANY_LICENSE
            .name()),

    /**
     * 身份证正反面
     */
    IDENTITY_CARD("identity", "identity.jpg", UcUploadFileType.IDENTITY_CARD.name()),

    /**
     * 门店正面
     */
    STORE_PHOTO_FRONT("store-photo-front", "store-photo-front.jpg",
            UcUploadFileType.STORE_PHOTO_FRONT.name()),

    /**
     * 组织机构代码证
     */
    ORGANIZATION_IDENTIFICATION_CODE("organization_identification_code",
            "organization_identification_code.jpg",
            UcUploadFileType.ORGANIZATION_IDENTIFICATION_CODE.name()),

    /**
     * 货主与本公司签订的个有效的合同或者协议
     */
    CONTRACT_SCAN_FILE("contract", "contract.jpg", UcUploadFileType.CONTRACT_SCAN_FILE.name()),

    /**
     * 个人头像
     */
    FIGURE("figure", "figure.jpg", UcUploadFileType.FIGURE.name()),

    /**
     * 手持身份证
     */
    IDENTITY_CARD_IN_HAND("identity-in-hand", "identity-in-hand.jpg",
            UcUploadFileType.IDENTITY_CARD_IN_HAND.name()),

    /**
     * 现场照片
     */
    SCENE("scene", "scene.jpg", "");

    public String getLocalStorePath() {
        return mLocalStorePath;
    }

    public String getUcUploadFileType() {
        return mUcUploadFileType;
    }

    /**
     * 远程存储路径
     */
    private String mRemoteFilePath;

    /**
     * 本地存储路径
     */
    private String mLocalStorePath;

    /**
     * 用户中心平台上传文件类型
     */
    private String mUcUploadFileType;

    /**
     * Each field is set once here. SCENE passes an empty string as its UcUploadFileType name,
     * because it has no counterpart there.
     */
    ConsignorDefineUploadFileType(String remoteFilePath, String localStorePath,
            String ucUploadFileType) {
        mLocalStorePath = localStorePath;
        mRemoteFilePath = remoteFilePath;
        mUcUploadFileType = ucUploadFileType;
    }

    public String getRemoteFilePath() {
        return mRemoteFilePath;
    }

    /**
     * Compares the whole local name, case-sensitive. A null filePath yields null, because
     * equals(null) is false for every entry.
     */
    public static ConsignorDefineUploadFileType fromFilePath(String filePath) {
        for (ConsignorDefineUploadFileType fileType : ConsignorDefineUploadFileType.values()) {
            if (fileType.getLocalStorePath().equals(filePath)) {
                return fileType;
            }
        }

        return null;
    }

    /**
     * Checks entries in declaration order, and the first local name contained in fullPath wins.
     * For example, "/cache/figure.jpg" gives FIGURE, while "/cache/other.png" matches nothing and
     * falls back to SCENE. A null fullPath throws NullPointerException.
     */
    public static ConsignorDefineUploadFileType getFileTypeFromPath(String fullPath) {
        for (ConsignorDefineUploadFileType fileType : ConsignorDefineUploadFileType.values()) {
            if (fullPath.contains(fileType.getLocalStorePath())) {
                return fileType;
            }
        }

        return ConsignorDefineUploadFileType.SCENE;
    }
}
