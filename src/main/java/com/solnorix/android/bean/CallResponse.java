/*
 * Serializable result of placing a phone call: whether a charge applies, plus a success message
 * and a charge message. The fields are public and also reachable through getters and setters;
 * needCharge starts false and the two messages start null.
 */
package com.solnorix.android.bean;

import java.io.Serializable;

/**
 * 保存拨打电话时需要返回的信息
 *
 */
public class CallResponse implements Serializable {
    public boolean needCharge = false;
    public String successMsg;
    public String chargeMsg;

    public CallResponse() {
    }

    public boolean isNeedCharge() {
        return needCharge;
    }

    public void setNeedCharge(boolean needCharge) {
        this.needCharge = needCharge;
    }

    public String getSuccessMsg() {
        return successMsg;
    }

    public void setSuccessMsg(String successMsg) {
        this.successMsg = successMsg;
    }

    public String getChargeMsg() {
        return chargeMsg;
    }

    public void setChargeMsg(String chargeMsg) {
        this.chargeMsg = chargeMsg;
    }
}
