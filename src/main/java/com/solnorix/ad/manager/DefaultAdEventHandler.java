/*
 * Handles click and view events for ads. A click opens the ad's link through a router, choosing
 * the host service when it is present and RouterService otherwise. Both clicks and views update
 * local counters through AdHelper and report the action to the LogReporter service, but only for
 * ads with a positive id. Navigation and reporting failures are logged and swallowed.
 */
package com.solnorix.ad.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.solnorix.ad.listener.AdEvent;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.host.router.RouterService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.utils.LogUtil;

import java.net.URLEncoder;

/**
 * 广告事件回调接口
 */
public class DefaultAdEventHandler implements AdEvent {

    /**
     * 展现
     */
    public static final String AD_VIEW = "View";
    /**
     * 点击
     */
    public static final String AD_CLICK = "Click";

    /**
     * http\https 链接通过通用网页路由打开
     */
    private static final String ROUTER_COMMON_WEB = "wlqq://activity/common_web?url=";

    @Override
    public void clickEvent(AdContent adContent, Activity activity) {
        // An ad with no link is ignored entirely, so it is neither opened, counted nor reported.
        if (adContent == null || TextUtils.isEmpty(adContent.linkUrl)) {
            return;
        }

        if (LogUtil.isDebug()) {
            LogUtil.logInfo("AdLog", "click id = " + adContent.id);
        }

        // The link is opened before counting. An id of zero or below still opens the link but is
        // never counted or reported.
        startAdWebActivity(activity, adContent.linkUrl);

        if (adContent.id > 0) {
            AdHelper.addClickCount(adContent.advTypeId, adContent.id);
            reportClick(adContent.id);
        }
    }

    @Override
    public void viewEvent(AdContent adContent) {
        if (adContent == null) {
            return;
        }

        if (LogUtil.isDebug()) {
            LogUtil.logInfo("AdLog", "view id = " + adContent.id);
        }

        // As with clicks, only positive ids are counted and reported.
        if (adContent.id > 0) {
            AdHelper.addViewCount(adContent.advTypeId, adContent.id);
            reportView(adContent.id);
        }
    }

    /**
     * 打开广告链接
     */
    public void startAdWebActivity(Activity activity, String jumpIntentUrl) {
        if (jumpIntentUrl.startsWith("http://") || jumpIntentUrl.startsWith("https://")) {
            jumpIntentUrl = ROUTER_COMMON_WEB + URLEncoder.encode(jumpIntentUrl);
        }
        try {
            // Failures are caught here, so a failed navigation never stops the counting and
            // reporting that clickEvent does next.
            IService service = CommunicationServiceManager.getService("hostService");

            if (service == null) {
                CommunicationServiceManager.getService("RouterService", RouterService.class)
                                           .open(activity, jumpIntentUrl, null);
            } else {
                service.call("hostServiceMethod", "RouterService", 0, jumpIntentUrl, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logVerbose(e.getMessage());
        }
    }

    /**
     * 展现上报
     */
    public void reportView(long adId) {
        report(adId, AD_VIEW);
    }

    /**
     * 点击上报
     */
    public void reportClick(long adId) {
        report(adId, AD_CLICK);
    }

    /**
     * A missing service is thrown into this method's own catch, so it is logged like any other
     * failure and never reaches the caller. The id and action are sent as strings.
     */
    private void report(long adId, String action) {
        try {
            IService service = CommunicationServiceManager.getService("LogReporter");

            if (service == null) {
                throw new Exception("AdReporterService not found! please register");
            }

            service.call("adReport", String.valueOf(adId), String.valueOf(action));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logVerbose(e.getMessage());
        }
    }
}
