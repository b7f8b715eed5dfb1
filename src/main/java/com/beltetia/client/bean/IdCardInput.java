/*
 * Carries a real name, an ID card number, a title resource id, a check flag and a verification
 * status, on a class extending IntentFieldActivity.
 */
package com.beltetia.client.bean;

import com.solnorix.utils.LogUtil;
import com.beltetia.client.session.IntentFieldActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class IdCardInput extends IntentFieldActivity{

    /**
     * No check has been done yet; this is the default value of authStatus.
     */
    public static final int AUTH_NULL = 0;
    /**
     * 自动校验但服务器未验证或验证不通过,需要服务器验证
     */
    public static final int AUTH_LOCAL = 1;
    /**
     * 服务器验证通过
     */
    public static final int AUTH_SERVER = 2;

    public int titleResId;
    public String realName;
    public String idCard;
    public boolean isNeedCheck;
    public int authStatus = AUTH_NULL;

    /**
     * Leaves every field at its default, so authStatus stays AUTH_NULL.
     */
    public IdCardInput() {
        LogUtil.logDebug("IdCardInput");
    }

    /**
     * Stores authStatus as given; nothing here checks that it is one of the three AUTH_ constants.
     */
    public IdCardInput(int titleResId, String realName, String idCard,
                       boolean isNeedCheck, int authStatus) {
        this.titleResId = titleResId;
        this.realName = realName;
        this.idCard = idCard;
        this.isNeedCheck = isNeedCheck;
        this.authStatus = authStatus;
    }

    /**
     * Source retention means this annotation exists only for compile-time checks and is absent at
     * run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AuthStatus {
    }
}
