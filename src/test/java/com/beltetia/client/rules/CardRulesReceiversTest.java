package com.beltetia.client.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.device.PiccManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.beltetia.client.R;
import com.beltetia.client.activity.NetworkErrorActivity;
import com.beltetia.client.activity.main.HomeActivity;
import com.beltetia.client.activity.old_car.PosPayReceiver;
import com.beltetia.client.card.operator.*;
import com.beltetia.client.receivers.PollingAttendanceReceiver;
import com.beltetia.client.testsupport.TestApp;
import com.amap.api.services.core.ServiceSupport;
import com.beltetia.wllocation.PositionUtil;
import com.beltetia.wllocation.WLLatLonPoint;
import com.google.gson.JsonObject;
import com.zalvonix.enterprise.business.cardrule.block.*;
import com.zalvonix.enterprise.business.cardrule.bytes.ByteUtils;
import com.zalvonix.enterprise.business.cardrule.model.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.CRC32;

import stubserver.ResourceStore;

/** Card rules on the in-memory card (through the card operators), and the background receivers. */
@RunWith(RobolectricTestRunner.class)
public class CardRulesReceiversTest {

    private final TimeZone zone = TimeZone.getDefault();
    private final Map<String, Object> calls = new HashMap<>();

    @Before
    public void playableSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void restore() {
        System.clearProperty("picc.card.uid");
        TimeZone.setDefault(zone);
    }

    /** A listener of the given type that notes each callback (name -> first argument) in calls. */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(calls, a);   // equals, hashCode, toString
            }
            calls.put(m.getName(), a == null ? "" : a[0]);
            return null;
        });
    }

    private Object await(String callback) {
        TestApp.waitUntil(() -> calls.containsKey(callback));
        return calls.remove(callback);
    }

    /** A reader of its own, opened on the sector of the block of the card on it. */
    private static PiccManager reader(int block) {
        PiccManager picc = new PiccManager();
        picc.open();
        picc.request(new byte[2], new byte[14]);
        picc.m1_keyAuth(0, block, 6, new byte[6], 4, new byte[10]);
        return picc;
    }

    private static byte[] block(int block) {
        byte[] data = new byte[16];
        reader(block).m1_readBlock(block, data);
        return data;
    }

    private static void assertBalanceBlock(int balance, byte[] b) {
        assertEquals(balance, ByteUtils.readIntLittleEndian(b, 0));
        assertEquals(~balance, ByteUtils.readIntLittleEndian(b, 4));
        assertEquals(balance, ByteUtils.readIntLittleEndian(b, 8));
        CRC32 crc = new CRC32();
        crc.update(b, 0, 12);
        assertEquals((int) crc.getValue(), ByteUtils.readIntLittleEndian(b, 12));
    }

    /** Opening a card writes user info, a zero balance and empty entry records; the user info reads back as written. */
    @Test
    public void openedCardReadsBackItsUserInfo() {
        System.setProperty("picc.card.uid", "0A0B0C0D");
        CardWriteOperator open = new CardWriteOperator();
        open.setListener(recorder(CardWriteListener.class));
        open.checkCard();
        int cardNo = Integer.parseInt((String) await("onSucceed3"));
        long validTime = 2000000000123L;   // as OpenCardActivity fills it: ms, ten years ahead
        open.setCardNumber(cardNo);
        open.setStatus(CardUserInfo.STATUS_VALID);
        open.setValidTime(validTime);
        open.setCardType(68);
        open.setUserType(2);
        open.setParkId(-1);
        open.setBalance(0);
        open.setMinAmount(0);
        open.writeCard();
        await("onComplete");
        assertTrue(Arrays.equals(new byte[16], block(8)));
        assertBalanceBlock(0, block(5));

        CardBalanceOperator reader = new CardBalanceOperator();
        reader.setListener(recorder(CardReadCallback.class));
        reader.writeUserInfo();
        CardUserInfo info = (CardUserInfo) await("onUserInfoRead");
        assertEquals(CardUserInfo.STATUS_VALID, info.getStatus());
        assertEquals(cardNo, info.getCardNumber());
        assertEquals(validTime / 1000 * 1000, info.getValidTime());
        assertEquals(68, info.getCardType());
        assertEquals(2, info.getUserType());
        assertEquals(-1, info.getParkId());
        assertEquals(0, info.getPassword());
        assertEquals(-1, info.getMaxDayLimitAmount());
    }

    /** A top-up adds to the balance on the card and writes balance and backup with their check fields. */
    @Test
    public void topUpAddsToCardBalance() {
        System.setProperty("picc.card.uid", "1A2B3C4D");
        CardBalanceOperator set = new CardBalanceOperator();
        set.setListener(recorder(CardReadCallback.class));
        set.readCard();
        await("onSucceed4");
        set.setBalanceValue(500);
        await("onBalanceRead");

        BalanceTopUpOperator topUp = new BalanceTopUpOperator();
        topUp.setListener(recorder(BalanceOperationListener.class));
        topUp.setTopUpAmount(200);
        topUp.readBalance();
        await("onSucceed5");
        topUp.writeBalance();
        await("onWriteSucceed");
        assertBalanceBlock(700, block(4));
        assertBalanceBlock(700, block(5));
    }

    /** Clearing an entry, as the entry record list does, marks the record left with its exit time and keeps the rest. */
    @Test
    public void entryRecordMarkedAsExit() {
        System.setProperty("picc.card.uid", "2A2B2C2D");
        EntryRecordBlock08 entry = new EntryRecordBlock08();
        entry.setStatus(EntryRecordBlock.STATUS_ENTRY);
        entry.setParkId(77);
        entry.setEntryTime(3000000000L);
        reader(8).m1_writeBlock(8, 16, entry.getData());   // as the park gate writes an entry

        EntryRecordOperator op = new EntryRecordOperator();
        op.setListener(recorder(EntryRecordCallback.class));
        op.readRecord();
        EntryRecordBlock read = ((EntryRecord) await("onRecordRead")).getBlockEntryList().get(0);
        read.setStatus(66);
        read.setTime(1700000000L);
        op.writeRecord();
        await("onComplete");

        EntryRecordBlock onCard = new EntryRecordBlock08(block(8));
        assertEquals(66, onCard.getStatus());
        assertEquals(77, onCard.getParkId());
        assertEquals(3000000000L, onCard.getEntryTime());
        assertEquals(1700000000L, onCard.getExitTime());
    }

    private static void signIn() {
        TestApp.server().getApi().getStore().clear();
        TestApp.signIn(Robolectric.buildActivity(Activity.class).setup().get());
    }

    /** The home's network receiver shows the no-network tip while offline (a tap opens the network error page) and hides it online. */
    @Test
    public void netstatsReceiverTogglesNoNetworkTip() {
        signIn();
        Activity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View tip = a.findViewById(R.id.no_network_tip);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        while (shadowOf(a).getNextStartedActivity() != null) {
            // what the home started before
        }
        tip.performClick();
        assertEquals(NetworkErrorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        shadowOf(cm).setActiveNetworkInfo(online);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.waitUntil(() -> tip.getVisibility() == View.GONE);
    }

    /** Sets the default time zone so that the local hour now is the given one. */
    private static void localHour(int hour) {
        int offset = Math.floorMod(hour - (int) (System.currentTimeMillis() / 3600000 % 24) + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }

    /** Auto attendance: out of hours the poll stops with a notice; in hours the located position is reported. */
    @Test
    public void pollingAttendanceReportsPositionInWorkingHours() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        String family = ResourceStore.familyOf("/mobile/new-attendance/auto-sign.do");
        localHour(3);
        new PollingAttendanceReceiver().onReceive(app, new Intent("fixed"));
        assertEquals(app.getString(R.string.stop_polling_attendance), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);   // the device's position
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        localHour(12);
        new PollingAttendanceReceiver().onReceive(app, new Intent("fixed"));
        TestApp.waitUntil(() -> !TestApp.server().getApi().getStore().records(family).isEmpty());
        assertEquals(1, TestApp.server().getApi().getStore().records(family).size());
        JsonObject report = TestApp.server().getApi().getStore().records(family).get(0);
        double[] gcj = ServiceSupport.wgsToGcj(30.27, 120.15);   // the map library's coordinates, reported as BD-09
        WLLatLonPoint bd = PositionUtil.gcj02_To_Bd09(gcj[0], gcj[1]);
        assertEquals(bd.getLatitude(), report.get("r.lat").getAsDouble(), 1e-9);
        assertEquals(bd.getLongitude(), report.get("r.lng").getAsDouble(), 1e-9);
    }

    /** The wallet's payment notice is sent on to the server with its trade number, then the pay screen is told to go on. */
    @Test
    public void posPayReceiverSubmitsPaymentAndAnnouncesIt() {
        signIn();
        Application app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new PosPayReceiver(), new IntentFilter("hcb.wallet.pos.fi"));   // as the recharge screens do
        app.sendBroadcast(new Intent("hcb.wallet.pos.fi").putExtra("orderNo", "T100").putExtra("fiNo", "F200"));
        Intent[] pay = new Intent[1];
        TestApp.waitUntil(() -> (pay[0] = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "hcb.wallet.pos.pay".equals(i.getAction())).findFirst().orElse(null)) != null);
        assertTrue(pay[0].getBooleanExtra("gotoPay", false));
        List<JsonObject> sent = TestApp.server().getApi().getStore().records(ResourceStore.familyOf("/m/usedTruckOrder/fiNo"));
        assertEquals("T100", sent.get(0).get("tradeNo").getAsString());
        assertEquals("F200", sent.get(0).get("fiNo").getAsString());
    }
}
