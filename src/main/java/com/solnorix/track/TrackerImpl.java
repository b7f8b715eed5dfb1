package com.solnorix.track;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.solnorix.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 把事件交给 TalkingData 统计
 */
public class TrackerImpl extends Tracker {

    private static final String TAG = "Tracker";

    private Context mContext;

    @Override
    public void init(Context context) {
        // The application context is kept so an Activity passed here is not held.
        mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    protected void onTrack(String eventId, String label, Map<String, Object> params) {
        LogUtil.logDebug(TAG, String.format("track event: %s, label: %s, params: %s", eventId, label, params));
        // Events before init have no context to report with and are only logged.
        if (mContext == null) {
            return;
        }
        HashMap<String, Object> map = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
        TCAgent.onEvent(mContext, eventId, label, map);
    }

    @Override
    public void logEventWithParams(String eventId, String label, Map<String, ?> params) {
        LogUtil.logInfo(TAG, String.format("event: %s, label: %s, params: %s", eventId, label, params));
    }
}
