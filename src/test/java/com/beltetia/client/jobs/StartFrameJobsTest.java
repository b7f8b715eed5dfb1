/*
 * Robolectric tests cover sign-in, sign-out, silent re-login and the home and function menus,
 * against the stub server returned by TestApp.server(). Tests that need a fresh sign-in first
 * clear the login state and launch the splash, which then starts the sign-in screen. Background
 * work is awaited with TestApp.waitUntil polls, and navigation is read from the shadow queues of
 * started activities. The web-tab test edits the server's resource store in place and restores it,
 * and clears the function-group cache, in a finally block, so later tests see the original data.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminSplashActivity;
import com.beltetia.client.activity.calculator.CarCalculatorActivity;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.activity.main.ServiceToolsActivity;
import com.beltetia.client.callback.Result;
import com.beltetia.client.function.bean.FunctionBean;
import com.beltetia.client.function.activity.CommonMenuActivity;
import com.beltetia.client.function.cache.FunctionGroupCache;
import com.beltetia.client.login.activity.AdminLoginActivity;
import com.beltetia.client.mileagecalculation.activity.MileageCalculationActivity;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.beltetia.client.user.UserHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solnorix.websupport.widget.WLWebView;
import com.solnorix.httptask.ResponseCallback;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.CredentialStore;
import com.solnorix.login.credential.CredentialHolder;
import com.solnorix.login.LoginManager;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.plugin.assets.activity.EmployeeAssetsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;

import stubserver.ResourceStore;

/** Jobs 2 (sign in / out, re-login on session expiry) and 3 (home tabs and function menus). */
@RunWith(RobolectricTestRunner.class)
public class StartFrameJobsTest {

    /**
     * Builds and resumes the splash screen. Callers read its first started intent to learn where
     * it sent the user.
     */
    private static Activity launcher() {
        return Robolectric.buildActivity(AdminSplashActivity.class).setup().get();
    }

    @Test
    public void signInOnTheScreenOpensHomeAndSavesTheSession() {
        TestApp.server();
        // Without this, a session left by an earlier test would send the splash straight to home.
        LoginManager.getInstance().clearLoginState();
        Activity splash = launcher();
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdminLoginActivity.class.getName(), toLogin.getComponent().getClassName());
        AdminLoginActivity login = Robolectric.buildActivity(AdminLoginActivity.class, toLogin).setup().get();

        ((EditText) login.findViewById(R.id.et_email_account)).setText("staff01@example.com");
        ((EditText) login.findViewById(R.id.et_email_password)).setText("staff123");
        // The click sends the typed account and password to the stub server. The result arrives
        // later, hence the wait below.
        login.findViewById(R.id.btn_login_main).performClick();

        TestApp.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginManager.getInstance().isLoggedIn());
        Session session = SessionManager.getInstance().getSession();
        assertEquals(10001, session.getUser().getId());
        // The server still holds the session id the client saved, so the session was issued by the
        // server and not made up locally.
        assertNotNull(TestApp.server().getApi().session(session.id));
        CredentialHolder saved = new CredentialStore().getCredentials();   // kept for the next sign-in; a log prints no password
        // The saved credentials' string form names the account but not the password. The assertion
        // message prints that string if the check fails.
        assertTrue(saved.toString(), saved.toString().contains("staff01@example.com") && !saved.toString().contains(saved.getPassword()));
    }

    @Test
    public void smsSignInSendsACodeToAStaffNumberAndTakesOnlyThatCode() {
        TestApp.server();
        LoginManager.getInstance().clearLoginState();
        AdminLoginActivity login = Robolectric.buildActivity(AdminLoginActivity.class,
                shadowOf(launcher()).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.tv_other_staff).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        login.findViewById(R.id.btn_get_auth_code).performClick();
        // The stub server records the last code it sent for each number. The wait ends once a code
        // exists for this one.
        TestApp.waitUntil(() -> TestApp.server().getApi().lastCode("13800000001") != null);
        String code = TestApp.server().getApi().lastCode("13800000001");

        EditText codeField = login.findViewById(R.id.et_password);
        // Picks a code sure to be wrong: if the real code is 111111 the test types 222222,
        // otherwise 111111.
        codeField.setText(code.equals("111111") ? "222222" : "111111");
        login.findViewById(R.id.btn_login_main).performClick();
        // The screen clears the code field when the server rejects it. An empty field is the
        // signal that the wrong code has been handled.
        TestApp.waitUntil(() -> codeField.getText().length() == 0);
        assertFalse(LoginManager.getInstance().isLoggedIn());

        // Moves the main looper clock on one second, so the next tap is not ignored as a double
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        codeField.setText(code);
        login.findViewById(R.id.btn_login_main).performClick();
        TestApp.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private static long signInCalls() {
        // Copies the server's call list before streaming it, so appends from the server side
        // cannot disturb the count. It counts entries containing "login".
        return new java.util.ArrayList<>(TestApp.server().getApi().calls).stream().filter(c -> c.contains("login")).count();
    }

    @Test
    public void signInWithAnEmptyFieldOrAWrongPasswordStaysOnSignIn() {
        TestApp.server();
        LoginManager.getInstance().clearLoginState();
        AdminLoginActivity login = Robolectric.buildActivity(AdminLoginActivity.class,
                shadowOf(launcher()).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_email_account)).setText("staff01@example.com");

        // no password: the screen's own message, and no sign-in call
        long signIns = signInCalls();
        login.findViewById(R.id.btn_login_main).performClick();
        TestApp.waitUntil(() -> true);
        assertEquals(login.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());
        // An unchanged count shows the empty password was caught on the screen, before any request
        // was made.
        assertEquals(signIns, signInCalls());

        // a wrong password (typed a second later: the button ignores double taps): the server's message, still on sign-in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) login.findViewById(R.id.et_email_password)).setText("wrong");
        login.findViewById(R.id.btn_login_main).performClick();
        // Waits for the server's error text to be shown as a toast, which marks the end of the
        // failed attempt.
        TestApp.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void signOutEndsTheSessionAndTheLauncherOpensSignIn() {
        Activity host = launcher();
        Session session = TestApp.signIn(host);
        // The flag is set on success and on error alike, so the wait always ends. The assertions
        // below decide what counts as a pass.
        boolean[] done = new boolean[1];
        LoginManager.getInstance().logout(host, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void v) {
                done[0] = true;
            }

            @Override
            public void onError(ErrorCode errorCode, TaskResult.Status status, Throwable e) {
                done[0] = true;
            }
        });
        TestApp.waitUntil(() -> done[0]);

        assertFalse(LoginManager.getInstance().isLoggedIn());
        // The server no longer knows the old session id, so the sign-out reached the server and
        // not only local state.
        assertNull(TestApp.server().getApi().session(session.id));
        // A fresh splash, with no session left, starts the sign-in screen.
        Intent next = shadowOf(launcher()).getNextStartedActivity();
        assertEquals(AdminLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void expiredSessionSignsInSilentlyAndRetriesTheCall() {
        Session before = TestApp.signIn(launcher());
        // The server drops every session, so the next call made with the saved session id is
        // refused.
        TestApp.server().getApi().expireSessions();

        Object[] result = new Object[1];
        FunctionGroupCache.getInstance().loadFunctionGroups(0L, true, r -> result[0] = r);
        TestApp.waitUntil(() -> result[0] != null);

        // The load still succeeds. The refused call must have been followed by a sign-in and a
        // retry, not reported as an error.
        assertTrue(((Result<?>) result[0]).success);
        Session after = SessionManager.getInstance().getSession();
        // A new session id proves a new sign-in happened, and the server knows that id.
        assertNotEquals(before.id, after.id);
        assertNotNull(TestApp.server().getApi().session(after.id));
    }

    @Test
    public void homeShowsTheServersTabsAndOpensAFunction() {
        TestApp.signIn(launcher());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        TabLayout tabs = home.findViewById(R.id.tab_layout);
        // The tab count comes from the server's function list, so the test waits for it to load
        // rather than checking at once.
        TestApp.waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("业务", ((FunctionBean) tabs.getTabAt(0).getTag()).getName());
        assertEquals("工具", ((FunctionBean) tabs.getTabAt(1).getTag()).getName());
        assertEquals(View.GONE, tabs.getTabAt(1).getCustomView().findViewById(R.id.tv_badge).getVisibility());   // no count, no badge

        // the business tab: its first function group (消息, 计算器, 日期范围) in the title row
        GridView title = home.findViewById(R.id.gv_title);
        TestApp.waitUntil(() -> title.getAdapter() != null && title.getAdapter().getCount() == 3);
        // Position 1 in the title row is the calculator function, and clicking it should start
        // CarCalculatorActivity.
        title.performItemClick(title.getAdapter().getView(1, null, title), 1, 1);
        TestApp.waitUntil(() -> startedCalculator(home));
        // below them the further groups (园区, 工作台: a title and six functions each)
        RecyclerView more = home.findViewById(R.id.rv_functions);
        // 14 items are two groups, each one title plus six functions.
        TestApp.waitUntil(() -> more.getAdapter().getItemCount() == 14);

        // the second tab: its group's title row (工具) and the group's function cell, which opens it
        tabs.getTabAt(1).select();
        // The second tab's list is inflated only after the tab is selected, so its view is awaited
        // before it is looked up.
        TestApp.waitUntil(() -> home.findViewById(R.id.recyclerView) != null);
        RecyclerView tools = home.findViewById(R.id.recyclerView);
        TestApp.waitUntil(() -> tools.getAdapter().getItemCount() >= 2);
        // Holders are created and bound directly through the adapter. The test reads the header
        // and the first cell without relying on the list laying out its children.
        RecyclerView.ViewHolder header = tools.getAdapter().createViewHolder(tools, tools.getAdapter().getItemViewType(0));
        tools.getAdapter().bindViewHolder(header, 0);
        assertNotNull(MenuLaunch.findText(header.itemView, "工具"));
        RecyclerView.ViewHolder cell = tools.getAdapter().createViewHolder(tools, tools.getAdapter().getItemViewType(1));
        tools.getAdapter().bindViewHolder(cell, 1);
        assertNotNull(MenuLaunch.findText(cell.itemView, "计算器"));
        cell.itemView.performClick();
        TestApp.waitUntil(() -> startedCalculator(home));
    }

    /** Job 3: a web page tab that the server lists first shows its page as the home opens. */
    @Test
    public void homeLoadsAWebTabListedFirst() throws Exception {
        TestApp.signIn(launcher());
        // Finds group 10 in the server store's records for the function-list endpoint. Edits to
        // this object change what the server returns next.
        JsonObject tabs = TestApp.server().getApi().getStore().records(ResourceStore.familyOf("/mobile/app-role/list-new-functions"))
                .stream().filter(g -> g.get("id").getAsInt() == 10).findFirst().get();
        JsonArray listed = tabs.getAsJsonArray("functions");
        // Prepends a function whose url is a view_web_page route, carrying the URL-encoded page
        // address, so it becomes the first entry of the group.
        JsonArray webFirst = JsonParser.parseString("[{\"id\":5,\"name\":\"帮助\",\"imgUrl\":\"\",\"url\":\"wlqq://activity/view_web_page?url="
                + URLEncoder.encode(WebPagesJobsTest.PAGE, "UTF-8") + "\"}]").getAsJsonArray();
        webFirst.addAll(listed);
        tabs.add("functions", webFirst);
        FunctionGroupCache.getInstance().clearCache(UserHelper.getInstance().getUserId());   // as the sign-in screen does
        // The finally block puts back the original function list and clears the cache again, even
        // when the wait fails.
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            // The tab is shown only when the web view's last loaded URL equals the page, as
            // reported by the shadow of the view WLWebView wraps.
            TestApp.waitUntil(() -> home.findViewById(R.id.webView) != null && WebPagesJobsTest.PAGE.equals(shadowOf((WebView)
                    ((WLWebView) home.findViewById(R.id.webView)).getView()).getLastLoadedUrl()));
        } finally {
            tabs.add("functions", listed);
            FunctionGroupCache.getInstance().clearCache(UserHelper.getInstance().getUserId());
        }
    }

    @Test
    public void toolsMenuOpensServiceToolsAndTheEtcApp() {
        Activity host = MenuLaunch.signedInHost();
        ServiceToolsActivity tools = Robolectric.buildActivity(ServiceToolsActivity.class, MenuLaunch.tap(host, "服务工具")).setup().get();
        tools.findViewById(R.id.layout_mile_cal).performClick();
        // Clicking the mileage row starts MileageCalculationActivity.
        assertEquals(MileageCalculationActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
        // the ETC app's home (another app)
        assertEquals("com.solnorix.etc.module.common.HomeActivity", MenuLaunch.tap(host, "ETC").getComponent().getClassName());
        // the assets plugin, offered by the server: its screen opens (a stand-in), not 插件安装失败
        assertEquals(EmployeeAssetsActivity.class.getName(), MenuLaunch.tap(host, "我的资产").getComponent().getClassName());
        // a user who is not type 15 (staff02, in a new process: no user info cached): the server's user info names the user
        UserHelper.release();
        // Signs in as a second user after the cached user info was released, so the values below
        // must come from the server.
        TestApp.signIn(host, "staff02", "staff456");
        Intent assets = MenuLaunch.tap(host, "我的资产");
        assertEquals(EmployeeAssetsActivity.class.getName(), assets.getComponent().getClassName());
        // The four extras are joined with "|" so one comparison checks the user id, name, work
        // number and the is_from_admin flag together.
        assertEquals("10002|员工二|staff02|true", assets.getStringExtra("login_user_id") + "|" + assets.getStringExtra("login_user_name")
                + "|" + assets.getStringExtra("login_work_no") + "|" + assets.getStringExtra("is_from_admin"));
    }

    /**
     * Pops the home's started intents until it finds the calculator. Other starts are discarded
     * along the way, and it returns false once the queue is empty so that a waitUntil poll tries
     * again.
     */
    private static boolean startedCalculator(Activity home) {
        Intent started;
        while ((started = shadowOf(home).getNextStartedActivity()) != null) {
            if (CarCalculatorActivity.class.getName().equals(started.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void functionMenuScreenListsTheGroupsAndOpensAFunction() {
        Activity host = MenuLaunch.signedInHost();
        // the Tools tab's menu item 常用功能 (route common_menu): the groups under its function id
        Intent menu = MenuLaunch.tap(host, "常用功能");
        // The common_menu route opens CommonMenuActivity, built next from the same intent so it
        // sees the same extras.
        assertEquals(CommonMenuActivity.class.getName(), menu.getComponent().getClassName());
        CommonMenuActivity screen = Robolectric.buildActivity(CommonMenuActivity.class, menu).setup().get();

        ExpandableListView list = screen.findViewById(R.id.expand_lv);
        // One group under the menu's function id, once loaded from the server.
        TestApp.waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // group 0 (消息, 计算器) is expanded: flat position 2 is 计算器
        list.performItemClick(list.getExpandableListAdapter().getChildView(0, 1, false, null, list), 2, 0);
        // The click starts the function's screen. The wait peeks so the intent is still queued for
        // the check below.
        TestApp.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(CarCalculatorActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
