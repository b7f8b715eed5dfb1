/*
 * Configures a task that calls /mobile/mta/modify-seller.do on the HOST host type and expects a
 * Long result. Apart from its path, it is built the same way as AddSellerTask.
 */
package com.beltetia.client.activity.market.task;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class ModifySellerTask extends BaseAppTask<Long> {

    public ModifySellerTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/mta/modify-seller.do";
    }

    @Override
    public Type getResultType() {
        return Long.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return HostProvider.HostType.HOST;
    }
}
