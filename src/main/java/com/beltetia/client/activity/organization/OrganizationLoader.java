/*
 * Fetches the managed organizations under a fixed top organization id and passes the result to a
 * callback. The anonymous task sends success through handleOrganizations, which runs the task's
 * own onSucceed first and then the callback. The callback is invoked only from that success path.
 */
package com.beltetia.client.activity.organization;

import android.app.Activity;

import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.bean.achievement.OrganizationNode;
import com.beltetia.client.task.organization.ManagedOrganizationsTask;

import java.util.HashMap;
import java.util.List;

public class OrganizationLoader {
    private long topOrgId = 72L;

    public static interface OrganizationCallback {
        void onOrganizationsLoaded(List<OrganizationNode> organizations);
    }

    public void loadOrganizations(final Activity activity, final OrganizationCallback callback) {
        final HashMap<String, Object> params = buildParams();

        ManagedOrganizationsTask task = new ManagedOrganizationsTask(activity) {
            @Override
            protected void onSucceed(List<OrganizationNode> result) {
                handleOrganizations(result);
            }

            protected void handleOrganizations(List<OrganizationNode> organizations) {
                super.onSucceed(organizations);
                // callback must be non-null, and it receives the same list that was passed to
                // onSucceed.
                callback.onOrganizationsLoaded(organizations);
            }
        };

        task.execute(new HttpTask(params));
    }

    public HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<>();
        // The only request parameter; the long value is boxed to a Long in the map.
        params.put("topOrgId", topOrgId);
        return params;
    }
}
