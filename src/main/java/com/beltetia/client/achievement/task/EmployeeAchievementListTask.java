/*
 * Requests the employee achievement list as EmployeeAchievement items from the MOS host's
 * list-employee-achievement endpoint, the same item type the ranking adapter renders.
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

public class EmployeeAchievementListTask extends BaseAppTask<List<EmployeeAchievement>> {

    public EmployeeAchievementListTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // A TypeToken subclass is used because a class literal cannot express
        // List<EmployeeAchievement> for deserializing.
        return new TypeToken<List<EmployeeAchievement>>() {
        }.getType();
    }

    @Override
    protected HostProvider.HostType getHostType() {
        return BusinessLine.MOS;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/mobile/bi/list-employee-achievement";
    }
}
