/*
 * Loads the list of transport parks for a consignor, parsing each entry with LogisticParkParser
 * inside a ListParser. It runs on LegacyBaseTask's default host type without a progress dialog.
 * Its onResultReady only delegates to the inherited listener notification.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.httptask.task.TaskResult;
import com.solnorix.model.json.JsonParser;
import com.beltetia.client.R;
import com.beltetia.client.bean.LogisticPark;
import com.beltetia.client.parser.ListParser;
import com.beltetia.client.parser.LogisticParkParser;

import java.util.List;

public class LogisticParkTask extends LegacyBaseTask<List<LogisticPark>> {
    /**
     * Stays -1 when the one-argument constructor is used; the two-argument constructor sets it.
     */
    protected long parkId = -1;

    public LogisticParkTask(Activity activity) {
        super(activity);
    }

    public LogisticParkTask(Activity activity, long parkId) {
        super(activity);
        this.parkId = parkId;
    }

    @Override
    protected String getProgressDialogMessage() {
        // Supplies the loading text from resources through the stored activity, even though
        // isShowProgressDialog returns false.
        return activity.getString(R.string.is_loading);
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/consignor/get-trans-parks.do";
    }

    @Override
    public JsonParser<List<LogisticPark>> getResultParser() {
        return ListParser.of(LogisticParkParser.getInstance());
    }

    @Override
    protected void onResultReady(TaskResult<List<LogisticPark>> taskResult) {
        super.onResultReady(taskResult);
    }
}
