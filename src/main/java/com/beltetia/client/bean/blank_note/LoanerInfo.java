package com.beltetia.client.bean.blank_note;

import java.io.Serializable;

/**
 * A driver's loaner (blank note) verification state. status holds the name of a
 * {@link LoanerStatus}.
 */
public class LoanerInfo implements Serializable {
    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public enum LoanerStatus {
        verification_data_uncompleted
    }
}
