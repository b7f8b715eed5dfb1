/*
 * Holds one plugin's entry from the status-query response, filled by Gson through the short keys
 * in the annotations, and decides from its status whether that plugin should be rolled back.
 */
package com.solnorix.plugin.sdk.apkmanager.versioncheck;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * @desc 状态查询接口返回<br>
 */
public class StatusInfo implements Serializable {
    /**
     * These are the codes that arrive in "status". Values 3 and 4 have no constant here, so such a
     * value matches none of them.
     */
    public static final int STATUS_WAIT_APPROVE = 0;
    public static final int STATUS_APPROVED = 1;
    public static final int STATUS_REJECTED = 2;
    public static final int STATUS_DELETED = 5;
    public static final int STATUS_CLOSED = 6;
    public static final int STATUS_PUBLISHING = 7;

    @SerializedName("pn")
    public String packageName;
    @SerializedName("vc")
    public int versionCode;
    @SerializedName("vn")
    public String versionName;
    @SerializedName("ut")
    public long updateTimeMs;
    /**
     * 0: wait_approve
     * 1: approved
     * 2: rejected
     * 5: deleted
     * 6: closed
     * 7: Publishing
     */
    @SerializedName("status")
    public int status;

    /**
     * Returns true only when packageName is non-null and status is STATUS_CLOSED (6). A closed
     * entry with a null packageName returns false, and so do rejected (2) and deleted (5) entries.
     */
    public boolean shouldRollback() {
        return packageName != null && status == STATUS_CLOSED;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("StatusInfo{");
        sb.append("packageName='").append(packageName).append('\'');
        sb.append(", versionCode=").append(versionCode);
        sb.append(", versionName='").append(versionName).append('\'');
        sb.append(", updateTimeMs=").append(updateTimeMs);
        // Reads updateTimeMs as epoch milliseconds for display only; Date.toString renders it in
        // the device's default time zone.
        sb.append(", updateTimeDate='").append(new Date(updateTimeMs)).append('\'');
        sb.append(", status=").append(status);
        sb.append('}');
        return sb.toString();
    }
}
