package com.beltetia.client.bean.driver_server;

/**
 * Purposes of a verification code request; reordering the constants changes their ordinals.
 */
public enum VerifyCodeType {
    REG,//注册
    FIND_PWD,//找回密码
    RESET_PWD,//重设密码
    CHANGE_MOBILE,//更换手机号
    VERIFICATION_CODE, //验证原有手机号
    CREATE_LPS, //成为物流电商
    DRIVER_LOGIN, //司机端登录
    CONSIGNOR_REG, //货主注册
    DRIVER_CHANGE_PLATE_NUMBER, //司机更换车牌号
    EDIT_CONSIGNOR_INFO, //货主端修改个人信息
    CONSIGNOR_LOGIN, //货主端登录
    CONSIGNOR_CHANGE_MOBILE, //货主更换手机号
    LOAN_INVITE_DRIVER,//贷款邀请司机
    BUY_NEW_TRUCK,//购买新车
    IOU_FAM_MOBILE,//白条-亲情人手机
    ENTERPRISE_REG,//企业注册
    CCSFC_REG,//官网用户注册验证
    DRIVER_RETURN_VISIT//司机回访
}
