package com.beltetia.client.bean.finance_center;

import java.io.Serializable;

/**
 * A loan quota (credit) application of a driver. status is a {@link LoanQuotaStatus} code; when it
 * failed, reason tells why ("1" or "2").
 */
public class LoanQuotaRecord implements Serializable {
    public String creditName;
    public String mobile;
    public String contactPersonName;
    public String plateNumber;
    public int status;
    public String reason;

    public String getCreditName() {
        return creditName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContactPersonName() {
        return contactPersonName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public enum LoanQuotaStatus {
        AUDITING(0, "审核中"),
        SUCCESS(1, "已通过"),
        FAILE(2, "未通过");

        private final int code;
        private final String desc;

        LoanQuotaStatus(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * The description of the status with this code, or an empty string for an unknown code.
         */
        public static String getDescByCode(int code) {
            for (LoanQuotaStatus status : values()) {
                if (status.code == code) {
                    return status.desc;
                }
            }
            return "";
        }
    }
}
