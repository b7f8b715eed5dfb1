/*
 * Uploads the device fingerprint to /mobile/user/update-dfp on the UC host after a login, with no
 * progress dialog. updateFingerprint decides whether to send and builds the request from the
 * current session. A success resets DfpUtils.
 */
package com.solnorix.login;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.login.model.Session;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.DfpUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class UpdateDfpTask extends BaseTask {

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.UC;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/user/update-dfp";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    protected void onSucceed(Object data) {
        handleSuccess((Void) data);
    }

    protected void handleSuccess(Void rs) {
        super.onSucceed(rs);
        DfpUtils.reset();
    }

    @Override
    public int getSilentMode() {
        return 6;
    }

    @Override
    protected void onError() {
        super.onError();
    }

    public void updateFingerprint() {
        // The online flag is_update_fingerprint defaults to "true", and any other value disables
        // the upload. DfpUtils.hasDfp() returning true disables it as well.
        boolean isUpdateDfp = "true".equals(AppOnlineConfig.getInstance().getString("is_update_fingerprint", "true"));

        if (isUpdateDfp && !DfpUtils.hasDfp()) {
            Map<String, Object> params = new HashMap<>();
            params.put("dfp", DfpUtils.getDfp());

            // getSession never returns null, so when nothing is stored, sid and st come from an
            // empty Session.
            Session session = SessionManager.getInstance().getSession();
            long sid = session.getId();
            String st = session.getToken();

            params.put("sid", sid);
            params.put("st", st);

            execute(new HttpTask(params));
        }
    }
}
