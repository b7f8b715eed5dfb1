/*
 * Requests one employee's achievement details as a list of EmployeeAchievement from the MOS host;
 * AchievementOfEmployeeActivity runs it with startDate, endDate and userId parameters.
 */
package com.beltetia.client.achievement.task;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.achievement.bean.EmployeeAchievement;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

public class EmployeeAchievementDetailTask extends BaseAppTask<List<EmployeeAchievement>> {

    public EmployeeAchievementDetailTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The anonymous TypeToken subclass carries the full List<EmployeeAchievement> type used to
        // deserialize the response.
        return new TypeToken<List<EmployeeAchievement>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.MOS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/bi/get-employee-achievement";
    }
}
