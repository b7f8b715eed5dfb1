/*
 * Deprecated check against the local-user-ic pad endpoint, run without a progress dialog on
 * LegacyBaseTask's default HOST host type; BooleanParser parses its Boolean answer.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import com.solnorix.model.json.JsonParser;
import com.beltetia.client.parser.BooleanParser;

/**
 * @deprecated 废弃
 */
@Deprecated
public class LocalUserIcCheckTask extends LegacyBaseTask<Boolean> {
    public LocalUserIcCheckTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/pad/check-local-user-ic.do";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    public JsonParser<Boolean> getResultParser() {
        return BooleanParser.getInstance();
    }
}
