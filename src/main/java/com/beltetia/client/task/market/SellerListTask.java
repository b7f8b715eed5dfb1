/*
 * Requests a list of sellers from an endpoint path chosen by the caller, parses each element with
 * the seller item parser, and runs without a progress dialog.
 */
package com.beltetia.client.task.market;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.market.SellerInfo;
import com.beltetia.client.parser.ListParser;
import com.beltetia.client.parser.SellerInfoParser;
import com.beltetia.client.task2.LegacyBaseTask;

import java.util.List;

public class SellerListTask extends LegacyBaseTask<List<SellerInfo>> {
    private final String apiUrl;

    public SellerListTask(Activity activity, String apiUrl) {
        super(activity);
        this.activity = activity;
        // getRemoteServiceAPIUrl returns this caller-supplied path unchanged, so one class serves
        // several seller list endpoints.
        this.apiUrl = apiUrl;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return apiUrl;
    }

    @Override
    public JsonParser<List<SellerInfo>> getResultParser() {
        // Builds a list parser from the single-seller parser so that it matches the
        // List<SellerInfo> result type.
        return ListParser.of(SellerInfoParser.getInstance());
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
