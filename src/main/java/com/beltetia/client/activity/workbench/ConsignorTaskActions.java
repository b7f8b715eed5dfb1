/*
 * Sends three server calls that return no data. Each builds an anonymous BaseAppTask, executes it
 * at once with the caller's map as the request parameters, and reports the outcome through
 * ResultCallback. The two consignor calls go to the CPM business-line host and the task-item
 * confirmation goes to the TICKET host. All three declare Void as the result type, so callers
 * learn only success or failure. In each hook the superclass runs first and the caller's callback
 * second.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ConsignorTaskActions {

    /**
     * Receives the outcome of one request. Neither method carries data, because every call in this
     * class declares a Void result.
     */
    public interface ResultCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Sends map unchanged as the request parameters. callback must be non-null, because both hooks
     * call it without a check.
     */
    public void updateConsignorAddress(Activity activity, HashMap<String, Object> map,
                                                final ResultCallback callback) {
        new BaseAppTask<Void>(activity) {
            @Override
            protected void onSucceed(Void object) {
                super.onSucceed(object);
                // The superclass hook runs before the callback, so its own handling is finished
                // before the caller reacts.
                callback.onSuccess();
            }

            @Override
            protected void onError() {
                super.onError();
                callback.onFailure();
            }

            @Override
            public Type getResultType() {
                return Void.class;
            }

            @Override
            protected HostProvider.HostType getHostType() {
                // Chooses the host that the relative path below is resolved against. The first two
                // calls share CPM, while confirmFinishTaskItem uses TICKET.
                return BusinessLine.CPM;
            }

            @Override
            public String getRemoteServiceAPIUrl() {
                return "/cpm/mobile/update-consignor-address";
            }
        }.execute(new HttpTask(map));
    }

    public void checkConsignorRealname(Activity activity, HashMap<String, Object> map,
                                       final ResultCallback callback) {
        new BaseAppTask<Void>(activity) {
            @Override
            protected void onSucceed(Void object) {
                super.onSucceed(object);
                callback.onSuccess();
            }

            @Override
            protected void onError() {
                super.onError();
                callback.onFailure();
            }

            @Override
            public Type getResultType() {
                return Void.class;
            }

            @Override
            protected HostProvider.HostType getHostType() {
                return BusinessLine.CPM;
            }

            @Override
            public String getRemoteServiceAPIUrl() {
                return "/cpm/mobile/check-consignor-realname";
            }
        }.execute(new HttpTask(map));
    }
    /**
     * Has the same shape as the two calls above, but targets the TICKET host and its task-item
     * path.
     */
    public void confirmFinishTaskItem(Activity activity, HashMap<String, Object> map,
                                       final ResultCallback callback) {
        new BaseAppTask<Void>(activity) {
            @Override
            protected void onSucceed(Void object) {
                super.onSucceed(object);
                callback.onSuccess();
            }

            @Override
            protected void onError() {
                super.onError();
                callback.onFailure();
            }

            @Override
            public Type getResultType() {
                return Void.class;
            }

            @Override
            protected HostProvider.HostType getHostType() {
                return BusinessLine.TICKET;
            }

            @Override
            public String getRemoteServiceAPIUrl() {
                return "/ticket/mobile/task/confirm-finish-task-item";
            }
        }.execute(new HttpTask(map));
    }
}
