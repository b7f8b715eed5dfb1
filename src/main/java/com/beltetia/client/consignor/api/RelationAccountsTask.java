/*
 * Describes the request that lists a consignor's related accounts. It goes to the COP host, with
 * the caller supplying userId and domainId.
 */
package com.beltetia.client.consignor.api;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.consignor.bean.ConsignorRelatedAccount;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class RelationAccountsTask extends BaseAppTask<List<ConsignorRelatedAccount>> {

    public RelationAccountsTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/consignor//relation-account";
    }

    @Override
    public Type getResultType() {
        // A TypeToken subclass keeps the generic List<ConsignorRelatedAccount> type, which a plain
        // class literal cannot express, so the response decodes into a typed list.
        return new TypeToken<List<ConsignorRelatedAccount>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.COP;
    }
}
