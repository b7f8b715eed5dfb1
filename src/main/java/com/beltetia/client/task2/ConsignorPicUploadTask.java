/*
 * Uploads a consignor picture to the UC host type with both encryption switches off, parsing the
 * reply with VoidParser so no data comes back. It inherits LegacyBaseTask's error handlers and
 * listener callback. It shows no progress dialog of its own and keeps a caller-supplied
 * ProgressDialog in a protected field.
 */
package com.beltetia.client.task2;

import android.app.Activity;
import android.app.ProgressDialog;

import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.parser.VoidParser;

/**
 * 业主图片上传.
 *
 */
public class ConsignorPicUploadTask extends LegacyBaseTask<Void> {

    protected ProgressDialog progressDialog;

    public ConsignorPicUploadTask(Activity activity, ProgressDialog progressDialog) {
        super(activity);
        this.progressDialog = progressDialog;
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.UC;
    }

    @Override
    public JsonParser<Void> getResultParser() {
        return VoidParser.getInstance();
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/consignor/ap/upload-pic";
    }

    /**
     * Both isEncrypt and isNewEncrypt return false whatever the body is.
     */
    @Override
    public boolean isEncrypt() {
        return false;
    }

    @Override
    public boolean isNewEncrypt(String body) {
        return false;
    }


}
