/*
 * Deprecated uniqueness validation call on the default HOST host type, run without a progress
 * dialog; it returns a Boolean typed through getResultType rather than a custom parser.
 */
package com.beltetia.client.task2;

import android.app.Activity;

import java.lang.reflect.Type;

/**
 * @deprecated 废弃
 */
@Deprecated
public class UniquenessCheckTask extends LegacyBaseTask<Boolean> {
    public UniquenessCheckTask(Activity activity) {
        super(activity);
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/user/validate-uniqueness.do";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    public Type getResultType() {
        return Boolean.class;
    }
}
