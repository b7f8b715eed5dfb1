/*
 * Uploads a park photo to the LPS host and returns the server's reply as a String parsed by
 * StringParser. The upload URL is built from the current session each time the path is requested.
 */
package com.beltetia.client.task.park;

import android.app.Activity;

import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.parser.StringParser;
import com.beltetia.client.task2.LegacyBaseTask;

/**
 * Description: 上传图片，会话 id 和 token 通过查询参数传递，不加密
 */
public class ParkPhotoUploadTask extends LegacyBaseTask<String> {

    public ParkPhotoUploadTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // The session is read on every call, so the URL carries whichever session is current; for
        // id 42 and token abc the result is /mobile/img/up?sid=42&st=abc.
        Session session = SessionManager.getInstance().getSession();
        return new StringBuffer("/mobile/img/up").append("?sid=").append(session.getId()).append("&st=").append(session.getToken()).toString();
    }

    @Override
    public JsonParser<String> getResultParser() {
        return StringParser.getInstance();
    }

    @Override
    protected HostType getHostType() {
        return HostType.LPS;
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }

    /**
     * The argument is ignored, so both encryption hooks return false for every request.
     */
    @Override
    public boolean isNewEncrypt(String s) {
        return false;
    }
}
