/*
 * Fetches the list of business-type achievements from the MOS host's list-business-type endpoint
 * without showing a progress dialog.
 */
package com.beltetia.client.achievement.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.achievement.bean.BusinessTypeAchievement;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class BusinessTypeAchievementTask extends BaseAppTask<List<BusinessTypeAchievement>> {

    public BusinessTypeAchievementTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // A TypeToken subclass keeps the generic List element type that a plain class literal
        // loses to erasure, so Gson can build BusinessTypeAchievement items.
        return new TypeToken<List<BusinessTypeAchievement>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.MOS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/bi/list-business-type";
    }

    @Override
    protected boolean isShowProgressDialog() {
        return false;
    }
}
