/*
 * Enumerates recharge order states, each carrying an integer code, and offers two lookups from an
 * int back to a constant. getStatus(int) matches the stored codes, while get(int) applies its own
 * numbering, so the two can give different answers: for 3, getStatus returns RECHARGE_SUCCESS and
 * get returns CLOSE_ORDER.
 */
package com.beltetia.client.card.constants;

import java.io.Serializable;

public enum  RechargeStatus implements Serializable {
    NO_PAYMENT(1), WRITE_CARD(2), RECHARGE_SUCCESS(3)
    , CLOSE_ORDER(4),ALREADY_APPLY_REFUND(5),REFUND_SUCCESS(6),REFUND_FAILE(7);

    private final int mStatus;

    RechargeStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Scans values() comparing stored codes and returns null when no constant has the code, so
     * callers must handle null.
     */
    public static RechargeStatus getStatus(final int status) {
        RechargeStatus result = null;
        for (RechargeStatus rechargeStatus : RechargeStatus.values()) {
            if (status == rechargeStatus.getStatus()) {
                result = rechargeStatus;
                break;
            }
        }
        return result;
    }

    public static RechargeStatus get(final int orderStatus) {
        RechargeStatus status = null;
        // Code 0 and anything outside 1 to 5 yield null.
        switch (orderStatus) {
            case 0:
                break;
            case 1:
                status = NO_PAYMENT;
                break;
            case 2:
                status = WRITE_CARD;
                break;
            case 3:
                status = CLOSE_ORDER;
                break;
            case 4:
                status = REFUND_SUCCESS;
                break;
            case 5:
                status = RECHARGE_SUCCESS;
                break;
            default:
                break;
        }
        return status;
    }
}
