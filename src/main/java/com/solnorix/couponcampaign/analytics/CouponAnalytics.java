/*
 * Sends coupon campaign page events to the shared Tracker, all under one event name, with a label
 * for each action. Each public method builds a map of string values and hands it to track. The
 * click and retrieve events share the from, scene and receipt_max_count entries built by
 * campaignParams. Nothing is sent while Tracker.getInstance() returns null.
 */
package com.solnorix.couponcampaign.analytics;

import com.solnorix.track.Tracker;

import java.util.HashMap;

/**
 * 优惠券活动页的统计事件
 */
public final class CouponAnalytics {

    private static final String EVENT = "coupon_campaign";

    private CouponAnalytics() {
    }

    public static void onEnter(String from) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // String.valueOf turns a null argument into the text "null", so every value in the map is
        // a non-null string.
        params.put("from", String.valueOf(from));
        track("enter", params);
    }

    public static void onCampaignListRequest(boolean isRefresh) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("refresh", String.valueOf(isRefresh));
        track("campaign_list_request", params);
    }

    public static void onCampaignListLoaded(int canReceiveCount, int totalCount) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("can_receive_count", String.valueOf(canReceiveCount));
        params.put("total_count", String.valueOf(totalCount));
        // Counts are sent as decimal strings, e.g. 3 of 10 gives "3" and "10".
        track("campaign_list_success", params);
    }

    public static void onCampaignListFailure(String errorType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("error", String.valueOf(errorType));
        track("campaign_list_fail", params);
    }

    public static void onCampaignClick(String from, int scene, int receiptMaxCount) {
        track("campaign_click", campaignParams(from, scene, receiptMaxCount));
    }

    public static void onRetrieveSuccess(String from, int scene, int receiptMaxCount) {
        track("retrieve_success", campaignParams(from, scene, receiptMaxCount));
    }

    public static void onRetrieveFailure(String from, int scene, int receiptMaxCount, String errorType) {
        // A retrieve failure adds an error entry to the three shared campaign keys.
        HashMap<String, Object> params = campaignParams(from, scene, receiptMaxCount);
        params.put("error", String.valueOf(errorType));
        track("retrieve_fail", params);
    }

    private static HashMap<String, Object> campaignParams(String from, int scene, int receiptMaxCount) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("from", String.valueOf(from));
        params.put("scene", String.valueOf(scene));
        params.put("receipt_max_count", String.valueOf(receiptMaxCount));
        return params;
    }

    /**
     * Dropped when no tracker is installed.
     */
    private static void track(String label, HashMap<String, Object> params) {
        // Looked up on every call, so a tracker installed after startup is picked up by the next
        // event.
        Tracker tracker = Tracker.getInstance();
        if (tracker != null) {
            tracker.track(EVENT, label, params);
        }
    }
}
