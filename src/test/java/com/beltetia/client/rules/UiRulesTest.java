/*
 * Drives the shared UI parts through real screens under Robolectric, against the stub API server
 * that TestApp starts. Each test starts from an emptied store and a fresh sign-in, seeds records
 * through seed, builds an activity, and then lets TestApp.waitUntil idle the main looper until the
 * list reflects the server's reply. rows and row address only the data rows, leaving out header
 * and footer views. click finds a dialog or title-bar button by its visible text.
 */
package com.beltetia.client.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.achievement.activity.AchievementOfAllEmployeesActivity;
import com.beltetia.client.achievement.bean.EmployeeAchievement;
import com.beltetia.client.consignor.activity.AddRelatedConsignorActivity;
import com.beltetia.client.consignor.activity.ConsignorRelationListActivity;
import com.beltetia.client.testsupport.TestApp;
import com.google.gson.JsonObject;
import com.solnorix.animation.view.ExpandableLayout;
import com.solnorix.widget.titlebar.WLQQTitleBarWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import java.time.Duration;

import stubserver.ResourceStore;

/** The shared UI parts (confirm dialog, swipe list paging, title bar, base activity hooks) as first-commit screens use them. */
@RunWith(RobolectricTestRunner.class)
public class UiRulesTest {

    /**
     * ResourceStore.familyOf maps this path to the store family that both the seeds and the bound
     * check read.
     */
    private static final String RELATIONS = "/mobile/consignor//relation-account";

    @Before
    public void signIn() {
        // Records left by an earlier test would otherwise show up as extra rows and break the
        // exact row counts.
        TestApp.server().getApi().getStore().clear();
        TestApp.signIn(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /**
     * kv holds alternating key and value pairs, so seed(RELATIONS, "userId", "501") stores
     * {"userId":"501"}. An odd count throws at kv[i + 1]. The record that add returns is handed
     * back so that callers can add non-string fields to it.
     */
    private static JsonObject seed(String api, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return TestApp.server().getApi().getStore().add(ResourceStore.familyOf(api), o);
    }

    private static int rows(ListView list) {
        // The adapter also counts the list's header and footer views. With 15 items and one paging
        // footer it reports 16, and this returns 15.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static TextView row(ListView list, int position, int id) {
        // position is a data index, shifted past the headers. A null convertView asks the adapter
        // for a new view rather than a recycled one.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list).findViewById(id);
    }

    /** Clicks the view showing the text (a dialog's button). */
    private static boolean click(View v, CharSequence text) {
        // Buttons are TextViews, so this matches them too. The match must be visible and its whole
        // text must be equal. A match whose performClick returns false does not stop the search,
        // and the siblings are still tried.
        if (v instanceof TextView && v.isShown() && text.toString().equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The relation list of consignor 501 (domain 1), as the consignor screen opens it, with one related account. */
    private static ConsignorRelationListActivity relationList() {
        // The consignor 501 in domain 1, and account 502 of domain 2 bound to it through targetUid
        // "1_501". Only the bound account becomes a row, which is why relationList waits for
        // exactly one.
        seed(RELATIONS, "userId", "501", "domainId", "1", "realname", "张三");
        seed(RELATIONS, "userId", "502", "domainId", "2", "realname", "李四", "targetUid", "1_501");
        Intent start = new Intent().putExtra("userId", "501").putExtra("domainId", "1")
                .putExtra("taskId", "t1").putExtra("recordId", "r1");
        ConsignorRelationListActivity a = Robolectric.buildActivity(ConsignorRelationListActivity.class, start).setup().get();
        ListView list = a.findViewById(R.id.swipemenu_listview);
        // The list loads asynchronously, so the main looper is idled until the server's reply has
        // filled it.
        TestApp.waitUntil(() -> rows(list) == 1);
        return a;
    }

    @Test
    public void titleBarShowsTheScreensTitleRightButtonOpensAddAndBackFinishes() {
        ConsignorRelationListActivity a = relationList();
        // content view from getContentViewLayout (its header row filled), title from getTitleResourceId
        assertEquals("张三", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        WLQQTitleBarWidget bar = a.findViewById(R.id.title_bar);
        assertEquals(a.getString(R.string.consignor_relation_list), bar.getTitleText().toString());

        assertTrue(click(bar, a.getString(R.string.label_add)));
        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddRelatedConsignorActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("501", add.getStringExtra("userId"));

        // Checked first, so that the later assertion shows the back arrow caused the finish.
        assertFalse(a.isFinishing());
        bar.getChildAt(0).performClick();   // the back arrow
        assertTrue(a.isFinishing());
    }

    @Test
    public void confirmDialogCancelKeepsTheRowAndOkUnbindsIt() {
        ConsignorRelationListActivity a = relationList();
        ListView list = a.findViewById(R.id.swipemenu_listview);

        row(list, 0, R.id.tv_relieve).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        // The message formats the related account's realname into the confirm text.
        assertEquals(a.getString(R.string.relieve_relation_dialog, "李四"),
                ((TextView) content.findViewById(R.id.dialog_tv_content)).getText().toString());
        assertTrue(click(content, a.getString(R.string.cancel)));
        // The condition holds at once, so the loop is skipped, but the final idle still runs the
        // dismissal the cancel posted.
        TestApp.waitUntil(() -> true);
        assertFalse(dialog.isShowing());
        assertEquals(1, rows(list));
        // Cancel must send nothing: the row stays, and the server still holds the binding.
        assertTrue(bound());

        row(list, 0, R.id.tv_relieve).performClick();
        // The second tap shows a new dialog, so the latest one is fetched again.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(click(again.getWindow().getDecorView(), a.getString(R.string.ok)));
        TestApp.waitUntil(() -> rows(list) == 0);
        assertFalse(again.isShowing());
        assertFalse(bound());   // the server dropped account 2_502's binding to consignor 1_501
    }

    private static boolean bound() {
        // Reads the server's store directly, independent of the UI. It is true when any relation
        // record still targets "1_501".
        return TestApp.server().getApi().getStore().records(ResourceStore.familyOf(RELATIONS)).stream()
                .anyMatch(r -> r.has("targetUid") && "1_501".equals(r.get("targetUid").getAsString()));
    }

    @Test
    public void achievementListLoadsTheNextPageFromTheFooterAndPageOneOnPullDown() {
        // The values run from 99 for Employee 1 down to 83 for Employee 17, so Employee 1 leads
        // page 1 and Employee 17 ends page 2. The waits below expect 15 rows, then 17.
        for (int i = 1; i <= 17; i++) {
            // the screen's first load asks for indicator 652; higher values rank first
            seed("/mobile/bi/list-employee-achievement", "userName", "Employee " + i, "workNo", "E" + i).add("indicatorList",
                    com.google.gson.JsonParser.parseString("[{\"indicatorId\":652,\"value\":\"" + (100 - i) + "\"}]"));
        }
        AchievementOfAllEmployeesActivity a = Robolectric.buildActivity(AchievementOfAllEmployeesActivity.class).setup().get();
        ListView list = a.findViewById(R.id.swipemenu_listview);
        TestApp.waitUntil(() -> rows(list) == 15);

        // pulling up to the footer: page 2 (two rows) is added
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        // Clicking the footer view asks for the next page, which is appended.
        footer.performClick();
        TestApp.waitUntil(() -> rows(list) == 17);
        // Data index 16 is the 17th row, the last of page 2.
        assertEquals("Employee 17", ((EmployeeAchievement) list.getItemAtPosition(list.getHeaderViewsCount() + 16)).getUserName());

        // pulling the list down past the header: page 1 again, in place of what was shown
        long t = SystemClock.uptimeMillis();
        // A single downward drag from y 10 to y 600 at one x, starting at the top of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
        // Back to 15 rather than 32 (17 plus 15): page 1 replaced the rows instead of being
        // appended.
        TestApp.waitUntil(() -> rows(list) == 15);
        assertEquals("Employee 1", ((EmployeeAchievement) list.getItemAtPosition(list.getHeaderViewsCount())).getUserName());
    }

    /** The expandable layout spreads its two buttons to half their width and closes them back to their own size. */
    @Test
    public void expandableLayoutSpreadsItsButtonsAndClosesThemBack() {
        ExpandableLayout layout = new ExpandableLayout(RuntimeEnvironment.getApplication());
        // Two 80 by 80 children, whose layout params are the values checked after each toggle.
        for (int i = 0; i < 2; i++) {
            layout.addView(new View(layout.getContext()), new RelativeLayout.LayoutParams(80, 80));
        }
        // Exact measure and layout give the children real sizes before the first toggle.
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 400, 250);
        View first = layout.getChildAt(0);
        layout.toggle();
        // Advances the main looper's clock by two seconds, which is assumed to be past the toggle
        // animation, so its final frame has been applied.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Spread: half of 80.
        assertEquals(40, first.getLayoutParams().width);
        layout.toggle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Closing restores both dimensions to the original 80.
        assertEquals(80, first.getLayoutParams().width);
        assertEquals(80, first.getLayoutParams().height);
    }
}
