/*
 * Describes the bonus request for the shared task base: the response is parsed as
 * GetMyBonusResponse, the host comes from the EBS business line, the path is
 * "/ebs/mobile/bonus/get-my-bonus", and no progress dialog is shown while the request runs.
 */
package com.beltetia.client.activity.finance_center;

import android.app.Activity;

import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.bean.finance_center.GetMyBonusResponse;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

/**
 * Desc: 获取我的奖金
 */
public class MyBonusTask extends BaseAppTask<GetMyBonusResponse> {
    public MyBonusTask(Activity activity) {
        super(activity);
    }


    @Override
    public Type getResultType() {
        return GetMyBonusResponse.class;
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.EBS;
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/ebs/mobile/bonus/get-my-bonus";
    }
}
