/*
 * Pages driver entries (NewDriverInfo) through AbsListManager, creating a new DriverListTask for
 * each load whatever the action.
 */
package com.beltetia.client.activity.driver_service.manager;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.beltetia.client.activity.driver_service.task.DriverListTask;
import com.beltetia.client.bean.uc_new_driver.NewDriverInfo;

import java.util.List;

public class DriverListManager extends AbsListManager<NewDriverInfo> {

    public DriverListManager() {
    }

    @Override
    protected BaseTask<List<NewDriverInfo>> createTask(Activity activity,Action action) {
        return new DriverListTask(activity);
    }
}
