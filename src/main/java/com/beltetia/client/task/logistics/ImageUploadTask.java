/*
 * Uploads an image to the CPM special-company endpoint and hands the server's raw String reply to
 * onSucceed. The caller supplies its own ProgressDialog, so the base dialog is off, and both
 * encryption hooks return false. The session id and token are read when the URL is built, so a
 * session must exist by then.
 */
package com.beltetia.client.task.logistics;

import android.app.Activity;
import android.app.ProgressDialog;

import com.solnorix.login.SessionManager;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * 这里封装Image的上传Task。
 *
 */
public class ImageUploadTask extends BaseAppTask {
    protected ProgressDialog progressDialog;
    protected int uploadFlag;

    public ImageUploadTask(Activity activity, ProgressDialog progressDialog) {
        super(activity);
        this.progressDialog = progressDialog;
    }
    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
    @Override
    protected HostType getHostType() {
        return BusinessLine.CPM;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // sid and st are appended as query parameters on each call, so the URL reflects the
        // current session.
        String url = "/mobile/crm/special-company/upload-img"
                + "?sid=" + SessionManager.getInstance().getSession().getId()
                + "&st=" + SessionManager.getInstance().getSession().getToken();
        return url;
    }

    @Override
    protected void onSucceed(Object response) {
        // The cast matches getResultType's String.class; subclasses can override notifySucceed to
        // act on the text.
        notifySucceed((String) response);
    }

    protected void notifySucceed(String response) {
        super.onSucceed(response);
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public boolean isNewEncrypt(String url) {
        return false;
    }

    @Override
    public Type getResultType() {
        return String.class;
    }

}
