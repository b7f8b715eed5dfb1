/*
 * Reads transaction logs from the AMS host as a List of ServerHistoryListItem, with the progress
 * dialog turned off.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.ServerHistoryListItem;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class TransactionLogsTask extends BaseAppTask<List<ServerHistoryListItem>> {

    public TransactionLogsTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The TypeToken keeps ServerHistoryListItem as the element type, which a raw List.class
        // would lose.
        return new TypeToken<List<ServerHistoryListItem>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.AMS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // This is the only path shown that ends in .do. It must be sent exactly as written, suffix
        // included.
        return "/mobile/ams/transaction/get-transaction-logs.do";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

}
