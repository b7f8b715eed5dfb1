/*
 * Defines the remote call to /mobile/card/findByCertificate on the LPS host. Its result is typed
 * as a list of RemoteCardInfo, and it asks for a progress dialog.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;
import java.util.List;

public class FindCardsByCertificateTask extends BaseTask<List<RemoteCardInfo>> {
    public FindCardsByCertificateTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        // An anonymous TypeToken subclass keeps the full List<RemoteCardInfo> type at runtime;
        // List.class alone would lose the element type to erasure.
        return new TypeToken<List<RemoteCardInfo>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/card/findByCertificate";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }
}
