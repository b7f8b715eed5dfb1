package com.solnorix.dialog.compact;

import com.solnorix.dialog.model.DialogParams;

import java.io.Serializable;
import java.util.UUID;

/**
 * What DialogActivity shows: the dialog params, the number of bottom buttons (1 to 3) and the id
 * that ties the activity's events to its DialogCallback.
 */
public class CompactDialogParams implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String mDialogId;
    public final DialogParams mDialogParams;
    public final int mBottomBtnCount;

    public CompactDialogParams(DialogParams dialogParams, int bottomBtnCount) {
        this.mDialogId = UUID.randomUUID().toString();
        this.mDialogParams = dialogParams;
        this.mBottomBtnCount = bottomBtnCount;
    }
}
