/*
 * Lists past driver visits from the DOP host as a List of DiverHistoryTaskListItem, with the
 * progress dialog off. Entries from this list go with DriverVisitDetailTask on the same host.
 */
package com.beltetia.client.task.workbench;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.workbench.DiverHistoryTaskListItem;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class DriverVisitHistoryListTask extends BaseAppTask<List<DiverHistoryTaskListItem>> {

    public DriverVisitHistoryListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass records DiverHistoryTaskListItem as the element type. A
        // raw List.class would not carry it.
        return new TypeToken<List<DiverHistoryTaskListItem>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.DOP;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        // Differs from the detail path only in its last segment.
        return "/mobile/driver-visit/history-visit-list";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
