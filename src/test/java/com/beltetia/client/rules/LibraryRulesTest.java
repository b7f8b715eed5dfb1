/*
 * Checks the behaviour of libraries the app builds on (download bookkeeping, the session cipher,
 * version expressions, logging). It also checks screens whose results depend on them: form
 * validation, date ranges, nested JSON and the request channel. Tests that use the stub server
 * sign in through AdminSplashActivity and seed its store. The screen then loads those rows
 * asynchronously, and the test polls with TestApp.waitUntil. Two tests reach private members by
 * reflection, one to act as if the process restarted and one to rerun a start-up step.
 */
package com.beltetia.client.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminSplashActivity;
import com.beltetia.client.activity.finance_center.MyBonusListActivity;
import com.beltetia.client.activity.parkinglot.ParkingLotFeeSettingActivity;
import com.beltetia.client.activity.parkinglot.ParkingLotManagerActivity;
import com.beltetia.client.activity.workbench.WorkOrderDetailActivity;
import com.beltetia.client.testsupport.TestApp;
import com.google.gson.JsonObject;
import com.solnorix.app.BaseApplication;
import com.solnorix.downloader.DownloadManager;
import com.solnorix.downloader.provider.DownloadInfo;
import com.solnorix.downloader1.Downloads;
import com.solnorix.encrypt.KeyInfo;
import com.solnorix.http2.crypto.BangcleCodec;
import com.solnorix.http2.exception.DecryptException;
import com.solnorix.httptask2.provider.DefaultCommonInfoProvider;
import com.solnorix.mavenversion.ParseException;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.log.Logger;
import com.solnorix.mavenversion.Version;
import com.solnorix.mavenversion.expr.ExpressionParser;
import com.solnorix.mavenversion.expr.VersionExpression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ResourceStore;

/** Rules of the library stand-ins (DBFlow, the Bangcle cipher, versions, forms, dates, JSON, channel), through their first-commit callers. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    private static void signIn() {
        TestApp.signIn(Robolectric.buildActivity(AdminSplashActivity.class).setup().get());
    }

    /**
     * kv is read in pairs, with the key at an even index and its value after it. An odd count
     * throws ArrayIndexOutOfBoundsException on the last key. Every value is stored as a JSON
     * string, so numbers such as userId arrive as text, under the family ResourceStore gives the
     * API path.
     */
    private static void seed(String api, String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        TestApp.server().getApi().getStore().add(ResourceStore.familyOf(api), o);
    }

    /** DownloadManager keeps DownloadInfo rows by uri (a second save updates), finds them by tag, and resets active rows when it starts again. */
    @Test
    public void downloadRowsAreKeptByUriAndActiveOnesResetOnRestart() throws Exception {
        DownloadManager manager = DownloadManager.getInstance();
        DownloadInfo info = new DownloadInfo();
        info.setUri("http://h/app.apk");
        info.setTag("update");
        info.setSize(2048);
        info.setProgress(512);
        info.setState(Downloads.State.RUNNING);
        // The second save has the same uri, so it must update the one row. That is why the tag
        // query below finds a single row carrying the later progress of 1024.
        info.save();
        info.setProgress(1024);
        info.save();
        assertEquals(1, manager.queryByTag("update").size());
        DownloadInfo read = manager.queryByUri("http://h/app.apk");
        assertEquals(1024, read.getProgress());
        assertEquals(2048, read.getSize());
        assertEquals(Downloads.State.RUNNING, read.getState());
        // A uri never saved gives null rather than an empty row.
        assertNull(manager.queryByUri("http://h/other.apk"));

        // Clearing the private singleton field makes the next getInstance build a fresh manager,
        // as a new process would. That start must turn the row left RUNNING into NO.
        Field instance = DownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null); // a new process: the row's download is no longer running
        assertEquals(Downloads.State.NO, DownloadManager.getInstance().queryByUri("http://h/app.apk").getState());
    }

    /** BangcleCodec: what one side seals with its encrypt key the other opens with its decrypt key, for the same session only. */
    @Test
    public void bangcleCodecOpensWhatThePeerSealedForTheSameSession() throws Exception {
        String token = "c2Vzc0tleTE=";
        // The two KeyInfo objects hold the same pair of keys in opposite order, so each side's
        // sending key is the other side's receiving key. Both use session 77 and the same token.
        KeyInfo client = KeyInfo.create(3, "client-to-server", "server-to-client");
        KeyInfo server = KeyInfo.create(3, "server-to-client", "client-to-server");
        // The plaintext includes a non-ASCII character, so the round trip also covers multi-byte
        // text.
        String sealed = new BangcleCodec(77, token, client).encryptToString("{\"api\":\"/x\",\"n\":\"\u6d4b\"}");
        assertEquals("{\"api\":\"/x\",\"n\":\"\u6d4b\"}", new BangcleCodec(77, token, server).decryptString(sealed));
        try {
            // Same token and keys, but session 78 must throw DecryptException, so a sealed message
            // does not open under another session id.
            new BangcleCodec(78, token, server).decryptString(sealed);
            fail("another session's message was opened");
        } catch (DecryptException expected) {
        }
        try {
            // The sender's own KeyInfo must fail too, since it would decrypt with the other
            // direction's key.
            new BangcleCodec(77, token, client).decryptString(sealed);
            fail("opened with the wrong direction's key");
        } catch (DecryptException expected) {
        }
    }

    /** Version expressions: "x" is exact (1.2 = 1.2.0), ">=x" a minimum; numbers compare as numbers and a snapshot comes before its release. */
    @Test
    public void versionExpressionsCompareNumerically() throws Exception {
        VersionExpression min = ExpressionParser.INSTANCE.parseVersionExpression(">=1.2");
        // 1.10 meets >=1.2 because parts compare as numbers (10 > 2), not as text, where "1.10"
        // would sort before "1.2".
        assertTrue(min.matches(new Version("1.10")));
        assertTrue(min.matches(new Version("1.2.0")));
        // 1.2-SNAPSHOT comes before 1.2, so it misses the minimum, while 1.2.0 counts as 1.2 and
        // meets it.
        assertFalse(min.matches(new Version("1.2-SNAPSHOT")));
        assertFalse(min.matches(new Version("1.1.9")));
        VersionExpression exact = ExpressionParser.INSTANCE.parseVersionExpression("1.2");
        // The plain form is exact: 1.2.0 matches 1.2, but 1.2.1 does not.
        assertTrue(exact.matches(new Version("1.2.0")));
        assertFalse(exact.matches(new Version("1.2.1")));
        // Each of these must throw ParseException: an empty part, a strict greater-than operator,
        // a qualifier other than SNAPSHOT, and an empty expression.
        for (String bad : new String[]{"1..2", ">1.2", "1.2-beta", ""}) {
            try {
                ExpressionParser.INSTANCE.parseVersionExpression(bad);
                fail("accepted " + bad);
            } catch (ParseException expected) {
            }
        }
    }

    /** Parking forms stop at the first broken rule and show its message there: a blank counts as empty, fee bounds compare as decimals. */
    @Test
    public void parkingFormsStopAtTheFirstBrokenRule() {
        ParkingLotManagerActivity a = Robolectric.buildActivity(ParkingLotManagerActivity.class).setup().get();
        EditText parking = a.findViewById(R.id.et_parking_name);
        EditText user = a.findViewById(R.id.et_username);
        EditText contact = a.findViewById(R.id.et_contact);
        parking.setText("北园区");
        // The contact is three spaces, which must count as empty. Username is checked first and is
        // empty, so the first click marks only username.
        contact.setText("   ");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals(a.getString(R.string.input_username), String.valueOf(user.getError()));
        // contact has no error yet, which shows that checking stopped at the username.
        assertNull(contact.getError());
        user.setText("mgr01");
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals(a.getString(R.string.not_null_contact), String.valueOf(contact.getError()));
        // Focus moves to the field with the error.
        assertTrue(contact.hasFocus());

        Intent fee = new Intent(RuntimeEnvironment.getApplication(), ParkingLotFeeSettingActivity.class)
                .putExtra("parkingId", 1L).putExtra("parkingFeeSetting", 3);
        ParkingLotFeeSettingActivity f = Robolectric.buildActivity(ParkingLotFeeSettingActivity.class, fee).setup().get();
        EditText day = f.findViewById(R.id.et_fee_day);
        EditText hour = f.findViewById(R.id.et_fee_hour);
        // Only the hour field must get the error: 9999.99 is within the limit and 10000.5 beyond
        // it, so the fractional part is read as a number.
        day.setText("9999.99");
        hour.setText("10000.5");
        f.findViewById(R.id.btn_submit).performClick();
        assertNull(day.getError());
        assertEquals(f.getString(R.string.parking_fee_setting_error), String.valueOf(hour.getError()));
    }

    /** My bonus asks for whole days: last week Monday to Sunday, last month first to last day. */
    @Test
    public void bonusRangesAskForWholeWeeksAndMonths() {
        signIn();
        TestApp.server().getApi().getStore().clear();
        LocalDate today = LocalDate.now();
        // previousOrSame(MONDAY) gives this week's Monday, or today on a Monday, and minusWeeks(1)
        // steps back to the Monday before it. On a Wednesday, for example, that is 9 days back,
        // and plusDays(6) below gives the following Sunday.
        LocalDate lastWeek = today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).minusWeeks(1);
        // month is the first of the current month. Minus one month gives the first of last month,
        // and minus one day gives last month's last day, whatever its length.
        LocalDate month = today.withDayOfMonth(1);
        String api = "/ebs/mobile/bonus/get-my-bonus";
        seed(api, "userId", "10001", "startDate", lastWeek.toString(), "endDate", lastWeek.plusDays(6).toString(), "totalBonusAmount", "12.5");
        seed(api, "userId", "10001", "startDate", month.minusMonths(1).toString(), "endDate", month.minusDays(1).toString(), "totalBonusAmount", "30");
        // This row is for userId 10002 in the same week, with a different total. Showing 12.5
        // proves that the screen picked the 10001 row.
        seed(api, "userId", "10002", "startDate", lastWeek.toString(), "endDate", lastWeek.plusDays(6).toString(), "totalBonusAmount", "99");
        // tab_index is passed as the string "3", not as an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyBonusListActivity.class).putExtra("tab_index", "3");
        MyBonusListActivity a = Robolectric.buildActivity(MyBonusListActivity.class, intent).setup().get();
        TextView total = a.findViewById(R.id.tvMonthTotalIncome);
        // The total arrives asynchronously, so the test waits for any text before comparing.
        TestApp.waitUntil(() -> total.getText().length() > 0);
        assertEquals("12.5", total.getText().toString());
        // Switching to the last-month tab must send a new request, whose answer replaces the total
        // with 30.
        a.findViewById(R.id.rb_last_mouth).performClick();
        TestApp.waitUntil(() -> "30".equals(total.getText().toString()));
    }

    /** The work order detail reads the customer from the JSON text nested in extData. */
    @Test
    public void workOrderDetailShowsTheCustomerNestedInExtData() {
        signIn();
        // extData is itself a JSON string inside the row, so the screen must parse it a second
        // time to find the name, phone and address.
        seed("/ticket/mobile/order/get-ticket-detail", "ticketId", "5501", "ticketNo", "WO-5501", "status", "10",
                "extData", "{\"e_uname\":\"王力\",\"e_phone\":\"13900001111\",\"e_address\":\"3号码头\",\"e_area\":2}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailActivity.class).putExtra("ticketId", "5501");
        WorkOrderDetailActivity a = Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.tv_name);
        TestApp.waitUntil(() -> "王力".equals(name.getText().toString()));
        assertEquals("13900001111", ((TextView) a.findViewById(R.id.tv_tell)).getText().toString());
        assertEquals("3号码头", ((TextView) a.findViewById(R.id.tv_address)).getText().toString());
        // With an address present, its view must be shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_address).getVisibility());
    }

    /** The channel the app reads at start (the manifest's CHANNEL, else the default) is the one requests carry. */
    @Test
    public void channelReadAtStartIsTheOneRequestsCarry() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no CHANNEL meta-data, the common info carries the default_channel string.
        assertEquals(app.getString(R.string.default_channel), new DefaultCommonInfoProvider(app).getCommonInfo().channel);

        // Edits the package's application info in place, so the meta-data is what initChannel
        // reads next.
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("CHANNEL", "park-north");
        // initChannel is private, so it is invoked by reflection to rerun the start-up read after
        // the meta-data changed.
        Method initChannel = BaseApplication.class.getDeclaredMethod("initChannel");
        initChannel.setAccessible(true);
        initChannel.invoke(app);
        assertEquals("park-north", new DefaultCommonInfoProvider(app).getCommonInfo().channel);
    }

    /** Each level's log forms print at that level, with or without a throwable or format arguments. */
    @Test
    public void logFormsPrintAtTheirOwnLevel() {
        List<Integer> levels = new ArrayList<>();
        // The added logger keeps only the Levels tag, so logging from other code cannot shift the
        // list.
        Logger.addLogger((priority, tag, message, tr) -> {
            if ("Levels".equals(tag)) {
                levels.add(priority);
            }
        });
        LogUtil.logVerbose("Levels", "v");
        // A throwable together with format arguments must still log at verbose.
        LogUtil.logVerbose("Levels", new Exception(), "v %s", 1);
        LogUtil.logVerbose("Levels", "v %s", 2);
        LogUtil.logDebug("Levels", "d %s", 3);
        LogUtil.logInfo("Levels", "i %s", 4);
        LogUtil.logWarn("Levels", "w %s", 5);
        LogUtil.logError("Levels", new Exception(), "e");
        // Seven calls give seven entries in call order: three verbose forms, then debug, info,
        // warn and error.
        assertEquals(Arrays.asList(Log.VERBOSE, Log.VERBOSE, Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR), levels);
    }
}
