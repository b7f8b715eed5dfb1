package com.solnorix.clientupdate.task;

import com.solnorix.clientupdate.bean.CheckType;
import com.solnorix.clientupdate.bean.UpdateInfo;

/**
 * Result of {@link UpdateChecker#checkUpdate}.
 */
public interface UpdateCallback {

    /**
     * @param info the offered update, null when there is none
     */
    void onCheckResult(CheckType type, UpdateInfo info);

    void onCheckFailed(String message, Throwable t);
}
