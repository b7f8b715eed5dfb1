/*
 * Robolectric tests of the invoice screens. Each test seeds orders into the test server's store
 * under "mobile/admin/order" and signs in through MenuLaunch. It then builds an activity and polls
 * with TestApp.waitUntil until the screen's server answer has filled a view. A test can wait on a
 * field of the JsonObject it added, because the server changes that same object.
 */
package com.beltetia.client.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetia.client.R;
import com.beltetia.client.activity.invoices.AddInvoiceActivity;
import com.beltetia.client.activity.invoices.InvoicesListActivity;
import com.beltetia.client.activity.invoices.InvoicesMainActivity;
import com.beltetia.client.activity.invoices.UpdateInvoiceActivity;
import com.beltetia.client.testsupport.TestApp;
import com.beltetia.client.testsupport.MenuLaunch;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

/** Job 25: invoices. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesJobsTest {

    @Test
    public void mainScreenShowsPendingCountAndOpensTheList() {
        // One order with status 1 and needProcessFlag 1 is seeded, and the main screen is expected
        // to count it, so invoice_TBD is formatted with 1 below.
        JsonObject pending = new JsonObject();
        pending.addProperty("driverName", "李伟");
        pending.addProperty("status", 1);
        pending.addProperty("needProcessFlag", 1);
        TestApp.server().getApi().getStore().add("mobile/admin/order", pending);

        Activity host = MenuLaunch.signedInHost();
        // MenuLaunch.tap returns the Intent the menu entry starts, so the main screen is built
        // with the extras a real tap would pass.
        Intent start = MenuLaunch.tap(host, "收集发票");
        InvoicesMainActivity main = Robolectric.buildActivity(InvoicesMainActivity.class, start).setup().get();
        TextView toBeDone = main.findViewById(R.id.tv_to_be_done);
        // The count comes back from the server after setup, and an empty text means it has not
        // arrived yet.
        TestApp.waitUntil(() -> toBeDone.getText().length() > 0);
        assertEquals(main.getString(R.string.invoice_TBD, 1), toBeDone.getText().toString());

        main.findViewById(R.id.ll_track_invoice).performClick();
        // Only the start request is recorded and the list screen is never built, so the component
        // name is all that is checked.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvoicesListActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The fee of a new invoice is the server's rate for the settle type picked (seed.json: express 1%) of the freight, cents included. */
    @Test
    public void newInvoiceShowsFeeForFreightAndSettleType() {
        MenuLaunch.signedInHost();
        // 2550 at 1% is 25.50 and shows as "25.5". 1234.5 at 1% is 12.345 and shows as "12.35". So
        // the fee is rounded to cents with the half going up, and trailing zeros are dropped.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yuan, "25.5"), expressFeeFor("2550"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yuan, "12.35"), expressFeeFor("1234.5"));
    }

    /** The fee a new invoice shows for the freight typed and express picked. */
    private static String expressFeeFor(String freight) {
        // Each call builds a fresh add screen, so the second freight does not start from the first
        // one's form.
        AddInvoiceActivity add = Robolectric.buildActivity(AddInvoiceActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_invoice_money)).setText(freight);
        // The settle type is picked after the freight is typed, and the fee view stays empty until
        // the rate answer has been applied.
        add.findViewById(R.id.rb_express_statement).performClick();
        TextView fee = add.findViewById(R.id.tv_hand_cost);
        TestApp.waitUntil(() -> fee.getText().length() > 0);
        return fee.getText().toString();
    }

    /** A draft opened again shows its route as saved; submitted, it stays one order, now waiting for the driver (status 10). */
    @Test
    public void draftOpenedAgainIsSubmittedAsTheSameOrder() {
        // The seeded draft has status 0, a full route, both parties and one photo; the store
        // assigns the id that is read back to open it.
        JsonObject draft = TestApp.server().getApi().getStore().add("mobile/admin/order", JsonParser.parseString("{\"status\":0,\"settleType\":2,"
                + "\"expectFreight\":3000,\"departureProvinceId\":32,\"departureCityId\":3201,\"departureAreaId\":320102,\"destinationProvinceId\":11,"
                + "\"destinationCityId\":1101,\"destinationAreaId\":110101,\"receiveDate\":1797000000000,\"receiptRealNo\":\"R1\",\"plateNumber\":\"沪B22222\","
                + "\"driverName\":\"王强\",\"driverPhone\":\"13800000002\",\"consignorName\":\"货主甲\",\"consignorPhone\":\"13900000009\",\"photos\":[{\"id\":1,\"url\":\"x.jpg\"}]}").getAsJsonObject());
        MenuLaunch.signedInHost();
        UpdateInvoiceActivity edit = Robolectric.buildActivity(UpdateInvoiceActivity.class, new Intent().putExtra("id", draft.get("id").getAsLong())).setup().get();
        // A filled money field shows the saved draft has been loaded into the form, and submit is
        // clicked only after that.
        TestApp.waitUntil(() -> ((EditText) edit.findViewById(R.id.et_invoice_money)).length() > 0);
        edit.findViewById(R.id.btn_submit).performClick();
        // The wait is on the seeded object itself, which the server updates on submit.
        TestApp.waitUntil(() -> draft.get("status").getAsInt() == 10);
        // Exactly one record with the draft's id must remain, so a reopened draft is updated in
        // place rather than added as a second order.
        assertEquals(1, TestApp.server().getApi().getStore().records("mobile/admin/order").stream().filter(o -> o.get("id").equals(draft.get("id"))).count());
    }

    /** A draft saved without a freight opens with the money as 0 and its fee asked for 0. */
    @Test
    public void draftWithoutFreightOpensForEditing() {
        // This draft has no expectFreight, no route and an empty photos array.
        JsonObject draft = TestApp.server().getApi().getStore().add("mobile/admin/order", JsonParser.parseString("{\"status\":0,\"settleType\":2,"
                + "\"receiveDate\":1797000000000,\"plateNumber\":\"沪B22222\",\"photos\":[]}").getAsJsonObject());
        MenuLaunch.signedInHost();
        UpdateInvoiceActivity edit = Robolectric.buildActivity(UpdateInvoiceActivity.class, new Intent().putExtra("id", draft.get("id").getAsLong())).setup().get();
        TextView fee = edit.findViewById(R.id.tv_hand_cost);
        // Once the fee view is filled, the fee request for the missing freight has been answered,
        // and only then is the money field read.
        TestApp.waitUntil(() -> fee.getText().length() > 0);
        assertEquals("0", ((EditText) edit.findViewById(R.id.et_invoice_money)).getText().toString());
    }
}
