/*
 * Defines the remote call to /mobile/card/findById on the LPS host, typed to return one
 * RemoteCardInfo. It shows a progress dialog whose text comes from a string resource, and it
 * answers true to isNewEncrypt for any URL.
 */
package com.beltetia.client.card.task;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.AppContext;
import com.beltetia.client.R;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.host.BusinessLine;

import java.lang.reflect.Type;

public class FindCardByIdTask extends BaseTask<RemoteCardInfo> {
    public FindCardByIdTask(Activity context) {
        super(context);
    }

    @Override
    public Type getResultType() {
        return RemoteCardInfo.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.LPS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/card/findById";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    protected String getProgressDialogMessage() {
        // Loads R.string.read_card_info_tips through the application context from AppContext, not
        // through the Activity given to the constructor.
        return AppContext.getContext().getString(R.string.read_card_info_tips);
    }

    @Override
    public boolean isNewEncrypt(String serviceUrl) {
        return true;
    }
}
