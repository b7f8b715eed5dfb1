/*
 * Exercises fee parsing and the fee list screen's routing to its editors, then four form screens
 * that must refuse bad input. Each test starts from a signed-in host activity and launches screens
 * through open, which first checks that the intent targets the expected class. Tests then inspect
 * the intents the screens start or the toasts they show. A refusal counts only when the expected
 * toast appears and the stub server's recorded calls lack the screen's API path. The fee helper
 * seeds rule rows in the server store, so the list screen has data to load.
 */
package com.beltetia.client.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.beltetia.client.R;
import com.beltetia.client.activity.invoices.AddInvoiceActivity;
import com.beltetia.client.activity.invoices.InvoicesMainActivity;
import com.beltetia.client.activity.park_in.AddParkActivity;
import com.beltetia.client.activity.park_in.ParkInServiceActivity;
import com.beltetia.client.activity.parkinglot.ParkingCustomFeeSetingActivity;
import com.beltetia.client.activity.parkinglot.ParkingFreeRangeFeeSetting;
import com.beltetia.client.activity.parkinglot.ParkingLotFeeListActivity;
import com.beltetia.client.activity.parkinglot.ParkingLotFeeSettingActivity;
import com.beltetia.client.activity.workbench.CollectConsignorTelActivity;
import com.beltetia.client.activity.workbench.NewWorkOrderActivity;
import com.beltetia.client.bean.parkinglot.FeeRuleType;
import com.beltetia.client.bean.parkinglot.ParkingAllTypeFee;
import com.beltetia.client.bean.parkinglot.ParkingLotInfo;
import com.beltetia.client.parkinglot.fee.ParkingAllTypeFeeParser;
import com.beltetia.client.parkinglot.fee.ParkingCustomFeeParser;
import com.beltetia.client.parkinglot.fee.ParkingLotInfoParser;
import com.beltetia.client.parser.ListParser;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Parking fee rules (job 31) and the inputs the form screens reject (jobs 25, 30, 33, 36). */
@RunWith(RobolectricTestRunner.class)
public class BusinessRulesTest {

    private Activity host;

    @Before
    public void signIn() {
        host = MenuLaunch.signedInHost();
    }

    /**
     * Works both for intents the test builds and for ones a screen started or MenuLaunch.tap
     * returned. A wrong target fails here instead of building the wrong screen, and setup() runs
     * the activity through its whole start lifecycle.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> calls() {
        // Paths the stub server's API has recorded. Tests only check membership, so order and
        // repeats do not matter.
        return TestApp.server().getApi().calls;
    }

    /**
     * Both checks must hold. The latest toast must equal the string for messageId, and the api
     * path must never have been requested, so a screen that warns but still sends fails.
     */
    private static void assertRejected(Activity screen, int messageId, String api) {
        TestApp.waitUntil(() -> true);
        assertEquals(screen.getString(messageId), ShadowToast.getTextOfLatestToast());
        assertFalse(calls().contains(api));
    }

    /**
     * Stores one rule for a lot under mobile/park-fee-rule with customFeeEnable set to 1. ruleType
     * is a FeeRuleType ordinal, and lens is the comma-separated vehicle lengths, "default", or
     * null for a custom rule.
     */
    private static JsonObject fee(long parkingId, String name, String lens, int ruleType) {
        JsonObject r = new JsonObject();
        r.addProperty("parkingId", parkingId);
        r.addProperty("feeName", name);
        r.addProperty("vehicleLens", lens);
        r.addProperty("feeRuleType", ruleType);
        r.addProperty("customFeeEnable", 1);
        return TestApp.server().getApi().getStore().add("mobile/park-fee-rule", r);
    }

    // ---------------------------------------------------------------- parking fee rules

    @Test
    public void feeParsersReadEachRuleTypeAndTreatEmptyAsNone() throws Exception {
        // a lot's rule travels as the FeeRuleType ordinal, as the lot list (ParkingListInfo) and fee screens use it
        ParkingLotInfo lot = ParkingLotInfoParser.getInstance().parseLotInfo("{\"id\":5,\"feeRuleType\":1}");
        // The ordinal 1, given as a JSON number, maps to FREE_LENGTH. The next line shows that the
        // string "2" is accepted too and maps to FREE_RANGE.
        assertEquals(FeeRuleType.FREE_LENGTH, lot.getFeeRuleType());
        assertEquals(FeeRuleType.FREE_RANGE, ParkingLotInfoParser.getInstance().parseLotInfo("{\"feeRuleType\":\"2\"}").getFeeRuleType());
        lot.setFeeRuleType(FeeRuleType.FREE_RANGE);
        // On the way back, toParams writes the ordinal as an int, so FREE_RANGE becomes 2.
        assertEquals(2, ParkingLotInfo.Converter.toParams(lot).get("feeRuleType"));

        // the fee list (GetAllTypeFeeListTask's parser): a free-range rule with its period, a free-length one
        ListParser<ParkingAllTypeFee> list = ListParser.of(ParkingAllTypeFeeParser.getInstance());
        List<ParkingAllTypeFee> fees = list.parseList("[{\"feeRuleType\":2,\"feeName\":\"Night\",\"freeStartTime\":79200000,"
                + "\"freeEndTime\":21600000,\"hourPrice\":2.5},{\"feeRuleType\":1,\"vehicleLens\":\"9.6,13\",\"freeMinutes\":30}]");
        // On the fee bean the rule type is a raw int, hence the comparison with ordinal().
        assertEquals(FeeRuleType.FREE_RANGE.ordinal(), fees.get(0).getFeeRuleType());
        // Millisecond times come through as longs, unchanged.
        assertEquals(21600000L, fees.get(0).getFreeEndTime());
        assertEquals(30, fees.get(1).getFreeMinutes());
        Map<String, Object> sent = ParkingAllTypeFee.FeeConverter.toMap(fees.get(1));
        // The second row has no feeName in its JSON, and the converted map leaves that key out.
        // vehicleLens passes through as the same comma-separated string.
        assertFalse(sent.containsKey("feeName"));
        assertEquals("9.6,13", sent.get("vehicleLens"));

        // empty answers: no rule, no custom rule, no rows
        assertNull(ParkingAllTypeFeeParser.getInstance().parse(""));
        assertNull(ParkingCustomFeeParser.getInstance().parseCustomFee(null));
        assertTrue(list.parseList("").isEmpty());
        assertEquals("货车", ParkingCustomFeeParser.getInstance().parseCustomFee("{\"ruleName\":\"货车\"}").getRuleName());
    }

    @Test
    public void feeListOpensTheEditorOfTheLotsRuleTypeInTheRightMode() {
        // Lot 7301 gets a default-length row, a priced-length row and a custom rule, and all three
        // must be listed before any click.
        fee(7301, "默认收费车长", "default", 2);
        fee(7301, "大货车", "9.6,13", 2);
        fee(7301, "自定义收费规则", null, FeeRuleType.CUSTOMER.ordinal());
        Intent start = new Intent(host, ParkingLotFeeListActivity.class)
                .putExtra("PARKING_FEE_RULE_TYPE", FeeRuleType.FREE_RANGE.ordinal()).putExtra("id", 7301L).putExtra("parkingName", "北");
        ParkingLotFeeListActivity list = open(ParkingLotFeeListActivity.class, start);
        ListView lv = list.findViewById(R.id.lv_data);
        // The list loads asynchronously, so the test waits until the adapter holds all three rows.
        TestApp.waitUntil(() -> lv.getAdapter().getCount() == 3);

        // new rule: free-range editor, mode 3, with the lengths already priced (not the default row's)
        list.findViewById(R.id.btnPadHistory).performClick();
        Intent created = shadowOf(list).getNextStartedActivity();
        assertEquals(ParkingFreeRangeFeeSetting.class.getName(), created.getComponent().getClassName());
        // Mode 3 is what the list sends for a new free-range rule.
        assertEquals(3, created.getIntExtra("parkingFeeSetting", 0));
        // Only the priced row's lengths are passed, split at the comma, so "9.6,13" becomes
        // ["9.6", "13"]. The "default" row contributes nothing.
        assertEquals(Arrays.asList("9.6", "13"), created.getStringArrayListExtra("settedFeeLengthList"));
        assertTrue(created.getBooleanExtra("customFeeEnable", false));
        // rows: the default row mode 5, another row mode 4, the custom rule its own editor
        int[] modes = {5, 4};
        // Row 0, the default row, must start mode 5 and row 1 mode 4. Each click's intent is taken
        // off the queue before the next click, so the intents don't mix.
        for (int row = 0; row < 2; row++) {
            lv.performItemClick(null, row, row);
            assertEquals(modes[row], shadowOf(list).getNextStartedActivity().getIntExtra("parkingFeeSetting", 0));
        }
        // The custom row opens a different editor, which gets the lot id under PARKING_ID rather
        // than id.
        lv.performItemClick(null, 2, 2);
        Intent custom = shadowOf(list).getNextStartedActivity();
        assertEquals(ParkingCustomFeeSetingActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals(7301L, custom.getLongExtra("PARKING_ID", 0));

        // a free-length lot with only its custom rule: free-length editor in mode 2
        fee(7302, "自定义收费规则", null, FeeRuleType.CUSTOMER.ordinal());
        // The copy of start keeps parkingName and overrides only the lot id and the rule type.
        ParkingLotFeeListActivity only = open(ParkingLotFeeListActivity.class, new Intent(start)
                .putExtra("id", 7302L).putExtra("PARKING_FEE_RULE_TYPE", FeeRuleType.FREE_LENGTH.ordinal()));
        ListView lv2 = only.findViewById(R.id.lv_data);
        TestApp.waitUntil(() -> lv2.getAdapter().getCount() == 1);
        only.findViewById(R.id.btnPadHistory).performClick();
        Intent second = shadowOf(only).getNextStartedActivity();
        assertEquals(ParkingLotFeeSettingActivity.class.getName(), second.getComponent().getClassName());
        // With no priced rows, the free-length editor opens in mode 2, and customFeeExist tells it
        // the lot already has a custom rule.
        assertEquals(2, second.getIntExtra("parkingFeeSetting", 0));
        assertTrue(second.getBooleanExtra("customFeeExist", false));
    }

    // ---------------------------------------------------------------- rejected input: message shown, nothing sent

    @Test
    public void parkInIdCardCheckRejectsAWrongCheckDigit() {
        // MenuLaunch.tap gives the intent the host's menu entry would start, and open checks that
        // it targets the service screen.
        ParkInServiceActivity service = open(ParkInServiceActivity.class, MenuLaunch.tap(host, "数据采集"));
        service.findViewById(R.id.ll_addPark).performClick();
        AddParkActivity add = open(AddParkActivity.class, shadowOf(service).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_park_account_name)).setText("张三");
        EditText id = add.findViewById(R.id.idEditText);
        // This 18-character number fails the check-digit test, so IDNumError must show before any
        // name-and-ID check request is made.
        id.setText("110101199003070000");
        add.findViewById(R.id.btn_CheckNameAndIdCard).performClick();
        assertRejected(add, R.string.IDNumError, "/mobile/pad/check-local-user-ic.do");

        // A number whose check character is X passes, and only then is the request sent. The wait
        // never ends if the request is not made.
        id.setText("11010519491231002X");
        add.findViewById(R.id.btn_CheckNameAndIdCard).performClick();
        TestApp.waitUntil(() -> calls().contains("/mobile/pad/check-local-user-ic.do"));
    }

    @Test
    public void consignorPhoneCollectionRejectsAMalformedNumber() {
        // The consignor is userId 9902 in domain 1. The store row below gives the screen a saved
        // mobile number to load.
        Intent intent = new Intent(host, CollectConsignorTelActivity.class).putExtra("userId", 9902L).putExtra("domain", 1);
        JsonObject known = new JsonObject();
        known.addProperty("userId", 9902);
        known.addProperty("mobile", "13800138000");
        TestApp.server().getApi().getStore().add("cpm/mobile/consignor-auth", known);
        CollectConsignorTelActivity screen = open(CollectConsignorTelActivity.class, intent);
        EditText phone = screen.findViewById(R.id.et_default_phone);
        // The test waits for the loaded number first, so the late load cannot overwrite the edit
        // below.
        TestApp.waitUntil(() -> "13800138000".equals(phone.getText().toString()));
        // Ten digits, one short of the eleven in the loaded number, with a six-digit code filled
        // in so that the phone format is what fails.
        phone.setText("1380013800");
        ((EditText) screen.findViewById(R.id.et_default_phone_verify_code)).setText("123456");
        MenuLaunch.findText(screen.getWindow().getDecorView(), screen.getString(R.string.save)).performClick();
        TestApp.waitUntil(() -> true);
        // This message is matched as a literal string, not through a resource id.
        assertEquals("手机号格式不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(calls().contains("/cpm/mobile/update-consignor-mobile"));
    }

    @Test
    public void newWorkOrderWithoutCustomerTypeIsNotSubmitted() {
        NewWorkOrderActivity form = open(NewWorkOrderActivity.class, MenuLaunch.tap(host, "新建需求"));
        View done = MenuLaunch.findText(form.getWindow().getDecorView(), form.getString(R.string.done1));
        assertNotNull(done);
        // Done is pressed with no customer type chosen. The toast_choose_custom toast must show,
        // and the work-order insert must never be requested.
        done.performClick();
        assertRejected(form, R.string.toast_choose_custom, "/ticket/mobile/order/work-order-insert");
    }

    @Test
    public void invoiceWithoutPictureIsNotCreated() {
        InvoicesMainActivity main = open(InvoicesMainActivity.class, MenuLaunch.tap(host, "收集发票"));
        main.findViewById(R.id.ll_add_invoices).performClick();
        AddInvoiceActivity add = open(AddInvoiceActivity.class, shadowOf(main).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_plate_number)).setText("沪A12345");
        // A plate number is filled in but no invoice picture is added, so the order-create path
        // must stay unrequested.
        add.findViewById(R.id.btn_submit).performClick();
        assertRejected(add, R.string.input_invoice_picture, "/mobile/admin/order/create");
    }
}
