package com.solnorix.clientupdate;

import android.text.TextUtils;

import com.solnorix.clientupdate.bean.UpdateInfo;

import java.io.File;

/**
 * Decides how an update is installed: from the full package, or by applying a patch to the
 * installed package when the processor supports patches and the update offers one.
 */
public abstract class UpdateProcessor {

    /**
     * Writes newapk from basefile and patchfile.
     */
    public abstract void patch(String basefile, String patchfile, String newapk) throws Exception;

    public boolean supportsPatch() {
        return false;
    }

    /**
     * Marks the update as full or patch update, with the reason when a patch cannot be used.
     *
     * @return the same info, or null for null
     */
    public UpdateInfo process(UpdateInfo info) {
        if (info == null) {
            return null;
        }
        String reason = null;
        if (!supportsPatch()) {
            reason = "patch not supported";
        } else if (TextUtils.isEmpty(info.patchUrl) || TextUtils.isEmpty(info.patchMd5)) {
            reason = "no patch";
        } else if (TextUtils.isEmpty(info.localPath) || !new File(info.localPath).isFile()) {
            reason = "no local package";
        }
        info.fullUpdate = reason != null;
        info.reasonOfUnSupportPatch = reason;
        return info;
    }
}
