package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetia.client.activity.invoices.InvoicesMainActivity;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.ad.SplashAdView;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.solnorix.ad.container.AdBannerView;
import com.solnorix.ad.container.base.AdViewPager;
import com.solnorix.ad.manager.AdHelper;
import com.solnorix.ad.manager.AdManager;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.ad.mode.Event;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.couponcampaign.activity.CouponCampaignActivity;
import com.solnorix.couponcampaign.activity.CouponMyActivity;
import com.solnorix.crash.CrashReporter;
import com.solnorix.eventreporter.EventReporter;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.ulreporter.LogStore;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import stubserver.ResourceStore;

/** Jobs 10-12: ads, reporting, online config and coupon campaign. */
@RunWith(RobolectricTestRunner.class)
public class AdsReportingConfigJobsTest {

    /** Job 10: on its first opening the home shows the splash ad of the position the app preloads at start (from the server, ADV host); it counts and reports its view, and a click opens its link and ends the splash. */
    @Test
    public void splashAdShowsServerAdCountsViewAndOpensLinkOnClick() throws Exception {
        MenuLaunch.signedInHost();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup content = home.findViewById(android.R.id.content);
        SplashAdView splash = (SplashAdView) content.getChildAt(content.getChildCount() - 1);
        TestApp.waitUntil(() -> splash.getVisibility() == View.VISIBLE);
        assertEquals(2, splash.getChildCount()); // picture and countdown

        List<Event> events = AdHelper.getEventByPositionId("210");
        assertEquals(1, events.size());
        assertEquals(501L, events.get(0).advId);
        assertEquals(1, events.get(0).viewCount);
        LogStore.getInstance().flush();
        TestApp.waitUntil(() -> uploadedLogs().contains("\"adv_id\":\"501\""));

        splash.performClick();
        assertNull(splash.getParent()); // the home goes on
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(com.solnorix.websupport.activity.WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(1, AdHelper.getEventByPositionId("210").get(0).clickCount);
    }

    /** Job 10: a banner ad shows the ad the server holds for its position (and no other position's), and a click opens its link. */
    @Test
    public void bannerAdShowsServerAdOfItsPositionAndOpensLinkOnClick() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", 601);
        ad.addProperty("advTypeId", "220");
        ad.addProperty("name", "周末停车");
        ad.addProperty("url", "/files/ad/splash.png");
        ad.addProperty("link", "/files/ad/open-day.html");
        ad.addProperty("width", 1080);
        ad.addProperty("height", 360);
        ad.addProperty("regionId", -1);
        TestApp.server().getApi().getStore().add(ResourceStore.familyOf("/mobile/ad/get-all-ads.do"), ad);

        Activity host = MenuLaunch.signedInHost();
        final AdPosition position = new AdPosition("220");
        AdBannerView banner = new AdBannerView(host) {
            @Override
            public AdPosition getAdPosition() {
                return position;
            }
        };
        host.addContentView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // a cache-type position shows what it holds at once and keeps the server's answer for its next showing
        banner.onVisible();
        TestApp.waitUntil(() -> !AdManager.getInstance(position).getAdList().isEmpty());
        assertEquals(View.GONE, banner.getVisibility());
        banner.onInVisible();
        banner.onVisible();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AdViewPager pager = banner.findViewById(com.solnorix.ad.R.id.adViewPager);
        assertEquals(3, pager.getAdapter().getCount()); // the one ad of position 220 and its two wrap-around copies
        View page = (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        AdContent shown = (AdContent) page.getTag(com.solnorix.ad.R.id.adv_content_tag);
        assertEquals(601L, shown.id);
        assertTrue(shown.picUrl, shown.picUrl.startsWith("http") && shown.picUrl.endsWith("/files/ad/splash.png"));

        page.performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(com.solnorix.websupport.activity.WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(1, AdHelper.getEventByPositionId("220").get(0).clickCount);
    }

    /** Job 11: a screen's page view, a module event and a caught exception are reported: views and events into the upload queue, the exception to the crash upload address (the server). */
    @Test
    public void pageViewEventAndCaughtExceptionAreReported() throws Exception {
        Activity host = MenuLaunch.signedInHost();
        Intent start = MenuLaunch.tap(host, "收集发票");
        ActivityController<InvoicesMainActivity> screen = Robolectric.buildActivity(InvoicesMainActivity.class, start).setup();
        String page = screen.get().getModuleName() + "/" + screen.get().getAlias();
        screen.pause();
        EventReporter.getInstance().report("plugin_init_success", "wallet");
        CrashReporter.report(new IllegalStateException("reported on purpose"));

        // the records reach the UL_LOG host (the server), with those rotated out while it was unreachable
        java.io.File rotated = new java.io.File(LogStore.getStoreFile().getPath() + ".1");
        rotated.getParentFile().mkdirs();
        java.nio.file.Files.write(rotated.toPath(), "{\"type\":\"api_log\",\"values\":{\"api\":\"/rotated\"}}\n".getBytes("UTF-8"));
        LogStore.getInstance().flush();
        TestApp.waitUntil(() -> uploadedLogs().contains("\"event\":\"plugin_init_success\",\"tag\":\"wallet\"")
                && uploadedLogs().contains("\"page_name\":\"" + page + "\"") && uploadedLogs().contains("\"api\":\"/rotated\"")
                && !rotated.exists());
        // the crash reporter uploads after its start-up delay (about 10 s)
        TestApp.waitUntil(() -> TestApp.server().getApi().getStore().records("crash/upload").stream()
                .anyMatch(r -> r.get("bytes").getAsInt() > 1000), 40000);
    }

    /** Job 12: the online config the server holds reaches the app at start and plugins through the host service; the coupon campaign list comes from the COUPON host and a campaign is claimed. */
    @Test
    public void onlineConfigReachesAppAndCampaignIsClaimed() throws Exception {
        JsonObject campaign = new JsonObject();
        campaign.addProperty("id", 77);
        campaign.addProperty("name", "Parking 10 off");
        campaign.addProperty("price", 1000);
        campaign.addProperty("couponUseScene", 1);
        campaign.addProperty("receiptMaxCount", 1);
        campaign.addProperty("desc", "weekend parking");
        TestApp.server().getApi().getStore().add("mobile/actionines", campaign);

        Activity host = MenuLaunch.signedInHost();
        TestApp.waitUntil(() -> "true".equals(AppOnlineConfig.getInstance().getValue("isAdmin")));
        String viaHost = (String) CommunicationServiceManager.getService("hostService")
                .call("hostServiceMethod", "UmengOnlineConfigService", 0, "isAdmin", null);
        assertEquals("true", new JSONObject(viaHost).getString("data"));

        Intent start = MenuLaunch.tap(host, "优惠券");
        CouponCampaignActivity coupons = Robolectric.buildActivity(CouponCampaignActivity.class, start).setup().get();
        ListView list = coupons.findViewById(com.solnorix.commons.R.id.coupon_campaign_listview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the first load starts 300 ms after setup
        TestApp.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        int row = list.getHeaderViewsCount();
        View item = list.getAdapter().getView(row, null, list);
        assertEquals("Parking 10 off", ((TextView) item.findViewById(com.solnorix.commons.R.id.title)).getText().toString());

        list.performItemClick(item, row, row);
        TestApp.waitUntil(() -> !TestApp.server().getApi().getStore().records("mobile/coupon").isEmpty());
        assertEquals("77", TestApp.server().getApi().getStore().records("mobile/coupon").get(0).get("actionineId").getAsString());
        TestApp.waitUntil(() -> coupons.getString(com.solnorix.commons.R.string.coupon_retrieved).equals(
                ((TextView) list.getAdapter().getView(row, null, list).findViewById(com.solnorix.commons.R.id.retrieve)).getText().toString()));

        // the title bar's "my coupons" lists the coupon won, under its campaign's name
        MenuLaunch.findText(coupons.getWindow().getDecorView(), "我的优惠券").performClick();
        Activity mine = Robolectric.buildActivity(CouponMyActivity.class, shadowOf(coupons).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TestApp.waitUntil(() -> MenuLaunch.findText(mine.getWindow().getDecorView(), "Parking 10 off") != null);
    }

    /** The log records the server was sent (family ulog/record). */
    private static String uploadedLogs() {
        // each upload keeps its records as the JSON text the app sent
        return TestApp.server().getApi().getStore().records("ulog/record").stream()
                .map(r -> r.get("records").getAsString().replace("\\/", "/")).collect(java.util.stream.Collectors.joining());
    }
}
