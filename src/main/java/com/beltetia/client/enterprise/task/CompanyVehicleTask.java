/*
 * Requests a company's vehicle list from the query-company-car-list path on the BusinessLine.ETCC
 * host and declares a List of CompanyVehicle as the result type.
 */
package com.beltetia.client.enterprise.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.enterprise.bean.CompanyVehicle;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 查询企业车辆列表
 */
public class CompanyVehicleTask extends BaseAppTask<List<CompanyVehicle>> {
    public CompanyVehicleTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass keeps the CompanyVehicle element type, which List.class
        // alone would lose.
        return new TypeToken<List<CompanyVehicle>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.ETCC;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/query-company-car-list";
    }
}
