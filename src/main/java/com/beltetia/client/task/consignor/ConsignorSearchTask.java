/*
 * Request task that looks up consignors by keyword on the UC business line. BaseAppTask drives the
 * call, and these overrides supply its path, its host type and a List<ConsignorBean> result type.
 */
package com.beltetia.client.task.consignor;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.consignor_services.ConsignorBean;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class ConsignorSearchTask extends BaseAppTask<List<ConsignorBean>> {

    public ConsignorSearchTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/consignor/all-domain/get-basic-info-by-keyword";
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the List element type, which a plain class
        // literal would erase.
        final Type type = new TypeToken<List<ConsignorBean>>() {
        }.getType();
        return type;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.UC;
    }
}
