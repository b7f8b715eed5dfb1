/*
 * Request task that fetches the organizations under the current user as OrganizationNode entries
 * from the OA line. Unlike the other paths here, its path starts with /oa.
 */
package com.beltetia.client.task.organization;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.solnorix.proxy.host.HostProvider.HostType;
import com.beltetia.client.bean.achievement.OrganizationNode;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取用户下属机构
 *
 */
public class ManagedOrganizationsTask extends BaseAppTask<List<OrganizationNode>> {

    public ManagedOrganizationsTask(Activity activity) {
        super(activity);
    }

    @Override
    public Type getResultType() {
        // The TypeToken subclass keeps the List<OrganizationNode> element type past erasure.
        final Type type = new TypeToken<List<OrganizationNode>>() {
        }.getType();
        return type;
    }

    @Override
    protected HostType getHostType() {
        return BusinessLine.OA;
    }

    @Override
    public String getRemoteServiceAPIUrl() {
        return "/oa/mobile/organization/get-managed-organizations.do";
    }
}
