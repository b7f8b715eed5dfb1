/*
 * Pages through cargo message records in pages of 15 on top of MS2CommonAbsRemoteListManager,
 * keeping one cached manager per CargoType. Refresh and load-more requests carry the same
 * parameter map, whose state entry is 0 for POSTING, 1 for CLOSED and absent for any other type,
 * and MessageRecordTask is the task created for each action.
 */
package com.beltetia.client.activity.agent_information.manager;

import android.app.Activity;

import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.activity.agent_information.message.MessageRecordTask;
import com.beltetia.client.activity.agent_information.ms2.MS2CommonAbsRemoteListManager;
import com.beltetia.client.activity.agent_information.ms2.MS2Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货源管理
 */
public final class CargoManager extends MS2CommonAbsRemoteListManager<MS2Message> {

    public enum CargoType {
        ALL(""),
        POSTING("POSTING"),
        CLOSED("CLOSED");

        public final String type;

        private CargoType(String type) {
            this.type = type;
        }

        public static CargoType fromName(String type) {
            CargoType[] priority = values();
            for (CargoType t : priority) {
                // Returns the first constant, in declaration order, whose type contains the
                // argument, so ALL, with its empty type, wins for "", and "POST" matches POSTING;
                // no match gives null.
                if (t.type.contains(type)) {
                    return t;
                }
            }
            return null;
        }
    }

    private static CargoManager postingInstance;
    private static CargoManager otherInstance;
    private static CargoManager closedInstance;

    private CargoType cargoType;

    private CargoManager(CargoType cargoType) {
        this.cargoType = cargoType;
    }

    /**
     * POSTING, CLOSED and ALL each have their own instance.
     */
    public static CargoManager getInstance(CargoType type) {
        // Instances are created lazily and then kept; ALL, null and any other value share
        // otherInstance, which keeps whatever type it was first created with.
        if (type == CargoType.POSTING) {
            if (postingInstance == null) {
                postingInstance = new CargoManager(type);
            }
            return postingInstance;
        } else if (type == CargoType.CLOSED) {
            if (closedInstance == null) {
                closedInstance = new CargoManager(type);
            }
            return closedInstance;
        } else {
            if (otherInstance == null) {
                otherInstance = new CargoManager(type);
            }
            return otherInstance;
        }
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseTask<List<MS2Message>> createTask(Activity activity, Action action) {
        return new MessageRecordTask(activity);
    }

    @Override
    protected HttpTask createLoadMoreRequest(Action action) {
        final Map<String, Object> isNotLoading = isNotLoading();
        return new HttpTask(isNotLoading);
    }

    @Override
    protected HttpTask createRefreshRequest(Action action) {
        final Map<String, Object> params = isNotLoading();
        return new HttpTask(params);
    }

    private Map<String, Object> isNotLoading() {
        Map<String, Object> map = new HashMap<String, Object>();
        // A fresh map is built for each request, and only POSTING and CLOSED add a state filter.
        if (cargoType == CargoType.POSTING) {
            map.put("state", 0);
        } else if (cargoType == CargoType.CLOSED) {
            map.put("state", 1);
        }
        return map;
    }
}
