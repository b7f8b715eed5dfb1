/*
 * Defines the driver list call used by the paging manager: it targets the UC host type at path
 * /mobile/user/driver/list and declares its result as List<NewDriverInfo>.
 */
package com.beltetia.client.activity.driver_service.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.uc_new_driver.NewDriverInfo;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class DriverListTask extends BaseAppTask<List<NewDriverInfo>> {


    public DriverListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the List element type available at runtime, which
        // a plain List.class could not express.
        return new TypeToken<List<NewDriverInfo>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.UC;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/user/driver/list";
    }
}
