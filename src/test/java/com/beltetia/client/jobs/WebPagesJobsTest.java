/*
 * Opens the in-app web screen through its route and checks the page, its JavaScript bridges and
 * its debug tools. openPage routes a common_web link from a signed-in host, confirms that the
 * router started WebActivity, and builds that activity from the captured intent. page() reaches
 * the Robolectric ShadowWebView behind the WLWebView wrapper. Through it, the tests call the
 * registered JavaScript interfaces and the chrome and WebView client callbacks directly, as a page
 * would. The main looper is idled after each call whose UI effect is posted, so the assertions see
 * the result.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.websupport.R;
import com.solnorix.websupport.activity.WebActivity;
import com.solnorix.websupport.jsapi.navigation.NavigationApi;
import com.solnorix.websupport.jsapi.share.ShareApi;
import com.solnorix.websupport.jsapi.user.UserApi;
import com.solnorix.websupport.widget.WLWebView;
import com.solnorix.widget.titlebar.BaseTitleBarWidget;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URLEncoder;

/** Job 7: web pages opened through the in-app web route, with their JS APIs and the debug tools. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesJobsTest {

    /**
     * PAGE is URL-encoded into the route's url parameter, and the WebView's last loaded URL must
     * equal it again after decoding.
     */
    static final String PAGE = "http://127.0.0.1/files/help/index.html";

    /** Opens wlqq://activity/common_web?url=... (as ads and the tickets centre build it) from a signed-in host. */
    private static WebActivity openPage(String extraQuery) throws Exception {
        Activity host = MenuLaunch.signedInHost();
        // extraQuery is appended after the encoded url, so it must start with '&' (for example
        // "&debug=true") to become its own route parameter instead of part of PAGE.
        ActivityRouter.open(host, "wlqq://activity/common_web?url=" + URLEncoder.encode(PAGE, "UTF-8") + extraQuery, null);
        // The router may start the activity later, so the test polls with peek, which leaves the
        // intent queued for the get call below.
        TestApp.waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), start.getComponent().getClassName());
        // setup() runs create, start and resume, so the initial page load has already been
        // requested when the activity is returned.
        return Robolectric.buildActivity(WebActivity.class, start).setup().get();
    }

    private static ShadowWebView page(Activity web) {
        WLWebView view = web.findViewById(R.id.webView);
        // WLWebView wraps the platform view; getView() yields the android.webkit.WebView whose
        // shadow records loaded URLs, JS interfaces and clients.
        return shadowOf((android.webkit.WebView) view.getView());
    }

    @Test
    public void pageLoadsAndItsJsApisAnswerForTheSignedInUser() throws Exception {
        WebActivity web = openPage("");
        ShadowWebView page = page(web);
        assertEquals(PAGE, page.getLastLoadedUrl());

        // The interface is looked up by the name it was registered under with
        // addJavascriptInterface; calling the Java object stands in for a script call from the
        // page.
        UserApi user = (UserApi) page.getJavascriptInterface("WLUser");
        JSONObject info = new JSONObject(user.getUserInfo());
        assertEquals("staff01", info.getJSONObject("data").getString("userName"));

        // the page's own title reaches the title bar through the registered chrome client; an empty one keeps it
        android.webkit.WebView view = (android.webkit.WebView) ((WLWebView) web.findViewById(R.id.webView)).getView();
        page.getWebChromeClient().onReceivedTitle(view, "帮助中心");
        // The empty title comes after the real one, so the assertion below shows that an empty
        // title does not overwrite the shown one.
        page.getWebChromeClient().onReceivedTitle(view, "");
        shadowOf(Looper.getMainLooper()).idle();
        BaseTitleBarWidget titleBar = web.findViewById(R.id.title_bar);
        assertEquals("帮助中心", titleBar.getTitleText().toString());
        // with no one asked, a page's location request is refused
        boolean[] allowed = {true};
        // The flag starts true, so false proves the callback ran and refused the origin.
        page.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://elsewhere.example", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);

        NavigationApi navigation = (NavigationApi) page.getJavascriptInterface("WLNavigation");
        navigation.setNavigationTitle("园区帮助");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("园区帮助", titleBar.getTitleText().toString());

        // a share without a link offers no copy-link
        ((ShareApi) page.getJavascriptInterface("WLShare")).share("{\"title\":\"园区\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // findText returns null when no view in the share dialog shows the copy-link text.
        assertNull(MenuLaunch.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接"));

        navigation.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void intentLinkInAPageOpensNoInternalScreen() throws Exception {
        WebActivity web = openPage("");
        ShadowWebView page = page(web);
        android.webkit.WebView view = (android.webkit.WebView) ((WLWebView) web.findViewById(R.id.webView)).getView();

        // an ordinary intent: link whose selector names one of the app's own screens
        String link = "intent:#Intent;action=android.intent.action.VIEW;SEL;"
                + "component=com.beltetia.client/com.beltetia.client.activity.NetworkErrorActivity;end";
        // true means the WebView client handled the link itself instead of letting the page
        // navigate.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(view, link));
        Intent started = shadowOf(web).getNextStartedActivity();
        // Both the component and the selector must be gone from the started intent, so neither can
        // point the link at one of the app's own screens.
        assertNull(started.getComponent());
        assertNull(started.getSelector());
    }

    @Test
    public void debugPageOffersTheLoadedAddressForEditing() throws Exception {
        WebActivity web = openPage("&debug=true");
        assertEquals(PAGE, page(web).getLastLoadedUrl());

        // The notice button opens the debug tools, which is what makes the address-input button
        // visible.
        web.findViewById(R.id.notice_btn).performClick();
        View inputAddress = web.findViewById(R.id.input_address_btn);
        assertEquals(View.VISIBLE, inputAddress.getVisibility());
        inputAddress.performClick();
        assertEquals(View.VISIBLE, web.findViewById(R.id.address_layout).getVisibility());
        assertEquals(PAGE, ((EditText) web.findViewById(R.id.address_edit)).getText().toString());

        // 前往 loads the typed address
        ((EditText) web.findViewById(R.id.address_edit)).setText(PAGE + "?page=2");
        // Jumping hides the address bar and loads the edited text as the new URL, query included.
        web.findViewById(R.id.jump_to_address_tv).performClick();
        assertEquals(View.GONE, web.findViewById(R.id.address_layout).getVisibility());
        assertEquals(PAGE + "?page=2", page(web).getLastLoadedUrl());
    }
}
