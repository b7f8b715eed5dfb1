/*
 * Uploads an account picture to the BusinessLine.TBASE host with both encryption switches off and
 * expects no response data. The current session's id and token are sent as URL query parameters.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class PictureUploadTask extends BaseAppTask<Void> {

    public PictureUploadTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Builds a URL such as /mobile/account/picture/upload?sid=<id>&st=<token> from the session
        // that SessionManager holds when the URL is requested.
        Session session = SessionManager.getInstance().getSession();
        return new StringBuffer("/mobile/account/picture/upload")
                .append("?sid=").append(session.getId())
                .append("&st=").append(session.getToken()).toString();
    }

    @Override
    public Type getResultType() {
        return Void.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.TBASE;
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public boolean isNewEncrypt(String body) {
        return false;
    }
}
