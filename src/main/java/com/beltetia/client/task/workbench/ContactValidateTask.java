/*
 * Declares a request with no result data that posts to the consignor contact-validation path on
 * the COP business line host while a progress dialog is shown.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class ContactValidateTask extends BaseAppTask<Void> {

    public ContactValidateTask(Activity attachment) {
        super(attachment);
    }

    @Override
    public Type getResultType() {
        // A Void result type means success carries no data for the caller.
        return new TypeToken<Void>() {
        }.getType();
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.COP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/consignor/validate-contact-info";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
