/*
 * Defines the remote call to /mobile/card/findByCardNo on the LPS host, typed to return one
 * RemoteCardInfo, with a progress dialog showing the read_card_info_tips string. Unlike
 * FindCardByIdTask, it does not override isNewEncrypt.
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

public class FindCardByNoTask extends BaseTask<RemoteCardInfo> {
    public FindCardByNoTask(Activity context) {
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
        return "/mobile/card/findByCardNo";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return true;
    }

    @Override
    protected String getProgressDialogMessage() {
        // Loads the text through the application-wide context from AppContext rather than the
        // constructor's Activity.
        return AppContext.getContext().getString(R.string.read_card_info_tips);
    }
}
