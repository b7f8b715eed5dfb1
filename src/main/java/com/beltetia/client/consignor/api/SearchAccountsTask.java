/*
 * Describes the account search request on the COP host. The caller supplies the mobile parameter
 * and receives a list of matching ConsignorRelatedAccount entries.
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

public class SearchAccountsTask extends BaseAppTask<List<ConsignorRelatedAccount>> {

    public SearchAccountsTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/consignor/search/accounts";
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass preserves the list's element type, which a class
        // literal would lose, for decoding the response.
        return new TypeToken<List<ConsignorRelatedAccount>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.COP;
    }
}
