/*
 * Defines the request for one seller's details: a fixed endpoint path plus SellerDetailInfoParser,
 * which turns the response into a SellerDetailInfo. The host, dialog and encryption behaviour are
 * not overridden, so they are inherited from LegacyBaseTask.
 */
package com.beltetia.client.task.market;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.bean.market.SellerDetailInfo;
import com.beltetia.client.parser.SellerDetailInfoParser;
import com.beltetia.client.task2.LegacyBaseTask;

public class SellerDetailTask extends LegacyBaseTask<SellerDetailInfo> {
    public SellerDetailTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/mta/get-seller-detail-info.do";
    }

    @Override
    public JsonParser<SellerDetailInfo> getResultParser() {
        return SellerDetailInfoParser.getInstance();
    }
}
