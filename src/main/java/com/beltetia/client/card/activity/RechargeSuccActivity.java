/*
 * Shows the result of a card recharge and lets the user print a receipt for it. start packs the
 * card info, a device id and an order id into the intent. onCreate sets the layout and binds the
 * views, then initViews reads those extras, fills the screen and sends the order id to the server.
 * After that, bindPrintListener hooks up the print button. The card info and order id are kept in
 * fields and shared by the display and print paths, and the back key or back icon leads to
 * CardHomeActivity rather than the previous screen.
 */
package com.beltetia.client.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvonix.enterprise.business.cardrule.predefined.UserType;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.track.Tracker;
import com.solnorix.posmanager.printer.ThermalPrinter;
import com.solnorix.region.RegionManager;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.task.WritePaymentSuccessTask;
import com.beltetia.client.util.print.RechargeReceipt;
import com.beltetia.client.util2.MoneyFormat;
import com.beltetia.client.util2.StatClickListener;

import java.util.HashMap;

public class RechargeSuccActivity extends BaseActivity {

    @Bind(R.id.flow_id)
    TextView mFlowId;
    @Bind(R.id.card_id)
    TextView mTextCardNo;
    @Bind(R.id.card_holder)
    TextView mTextCardHolder;
    @Bind(R.id.member_info_layout)
    LinearLayout mMemberInfoLayout;
    @Bind(R.id.card_type)
    TextView mCardType;
    @Bind(R.id.recharge_money_number)
    TextView mRechargeMoneyNumber;
    @Bind(R.id.recharge_address)
    TextView mRechargeAddress;
    @Bind(R.id.recharge_time)
    TextView mRechargeTime;
    @Bind(R.id.service_employee)
    TextView mServiceEmployee;
    @Bind(R.id.balance)
    TextView mTextBalance;

    /**
     * Card read from the intent; when it is null, nothing is filled and the print button does
     * nothing.
     */
    private RemoteCardInfo cardInfo;
    private String orderId;

    /**
     * Does nothing when the caller is null or finishing, so no screen is started from an activity
     * that is closing.
     */
    public static void start(Activity act, RemoteCardInfo cardInfo, String deviceId, String orderId) {
        if (act != null && !act.isFinishing()) {
            Intent intent = new Intent(act, RechargeSuccActivity.class);
            intent.putExtra("PARAM_REMOTE_CARD_INFO", cardInfo);
            intent.putExtra("PARAM_DEVICE_CARD_ID", deviceId);
            intent.putExtra("PARAM_ORDER_ID", orderId);
            act.startActivity(intent);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_recharge_succ_activity);
        // Binding must follow setContentView because the finder looks views up in the layout just
        // set, and initViews then relies on the bound fields.
        ButterKnife.bind(this);
        initViews();
        bindPrintListener();
    }

    protected void initViews() {
        ((TextView) findViewById(R.id.title)).setText(R.string.home_card_charge);
        View backView = findViewById(R.id.backImageView);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                RechargeSuccActivity.this.onBackPressed();
            }
        });

        // readIntent must come first because fillData and queryOrder read the fields it sets.
        // Calling finish there only schedules closing, so both calls still run, and fillData
        // guards against a null card itself.
        readIntent();
        fillData();

        queryOrder();
    }

    /**
     * Sends the order id as the only parameter. The anonymous subclass overrides nothing, so this
     * screen does not act on the reply.
     */
    private void queryOrder() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        new WritePaymentSuccessTask() {
        }.execute(new HttpTask(params));
    }

    /**
     * The order id is cast from getSerializableExtra, which works because start stored a String. A
     * missing card or an empty device id closes the screen, and the device id is not kept.
     */
    private void readIntent() {
        Intent intent = getIntent();
        cardInfo = (RemoteCardInfo)intent.getSerializableExtra("PARAM_REMOTE_CARD_INFO");
        orderId = (String)intent.getSerializableExtra("PARAM_ORDER_ID");
        String deviceId = intent.getStringExtra("PARAM_DEVICE_CARD_ID");
        if (cardInfo == null || TextUtils.isEmpty(deviceId)) {
            finish();
        }
    }

    private void fillData() {
        if (cardInfo != null) {
            // Cards of type 65 hide the member info block, while every other field is still
            // filled.
            if (65 == cardInfo.type) {
                mMemberInfoLayout.setVisibility(View.GONE);
            }
            mFlowId.setText(orderId);
            mTextCardNo.setText(cardInfo.cardNo);
            mCardType.setText(UserType.getName(cardInfo.cardUserType));
            mTextCardHolder.setText(cardInfo.cardUserName);

            // Province and city names are joined with no separator. When both ids are 0, the
            // address view keeps its layout text.
            if (cardInfo.provinceId != 0 || cardInfo.cityId != 0) {
                String provinceName = RegionManager.getRegionName(cardInfo.provinceId) + "";
                String cityName = RegionManager.getRegionName(cardInfo.cityId) + "";
                String area = provinceName + cityName;
                mRechargeAddress.setText(area);
            }
            mServiceEmployee.setText(cardInfo.serviceStaffName);
            mRechargeTime.setText(DateUtils.format(cardInfo.createOrderTime,"yyyy-MM-dd HH:mm"));
            // Both amounts are stored in cents and turned into text by MoneyFormat.formatCents
            // before being put into the yuan format string.
            mRechargeMoneyNumber.setText(String.format(getString(R.string.yuan), MoneyFormat.formatCents(cardInfo.rechargeMoney)));
            mTextBalance.setText(String.format(getString(R.string.yuan), MoneyFormat.formatCents(cardInfo.recordMoney)));
        }
    }

    /**
     * Each click builds a fresh printer and receipt from the same cardInfo and orderId shown on
     * screen, so the printout matches the display.
     */
    protected void bindPrintListener() {
        findViewById(R.id.print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardInfo != null) {
                    ThermalPrinter printer = new ThermalPrinter(RechargeSuccActivity.this);
                    RechargeReceipt receipt = new RechargeReceipt(RechargeSuccActivity.this);
                    receipt.setRecordNumber(orderId);
                    receipt.setCardNumber(cardInfo.cardNo);
                    receipt.setUserType(UserType.getName(cardInfo.cardUserType));
                    receipt.setCardHolder(cardInfo.cardUserName);
                    receipt.setRechargeTime(cardInfo.createOrderTime);
                    // The receipt takes yuan as a double, so for example 1250 cents becomes 12.5.
                    receipt.setRechargeMoney(cardInfo.rechargeMoney / 100.00);
                    receipt.setCurrentBalance(cardInfo.recordMoney / 100.00);
                    if (cardInfo.provinceId != 0 || cardInfo.cityId != 0) {
                        String provinceName = RegionManager.getRegionName(cardInfo.provinceId) + "";
                        String cityName = RegionManager.getRegionName(cardInfo.cityId) + "";
                        String area = provinceName + cityName;
                        receipt.setParkAddress(area);
                    }
                    // The screen shows the staff name as given, but the receipt receives it only
                    // when it is non-empty.
                    if (!TextUtils.isEmpty(cardInfo.serviceStaffName)) {
                        receipt.setServiceEmployee(cardInfo.serviceStaffName);
                    }
                    // The printer copies its content from the receipt here, so any new receipt
                    // field must be set before these calls.
                    printer.setTitle(receipt.getTitle());
                    printer.setFooter(receipt.getFooter());
                    printer.setBarcode(receipt.getBarcode());
                    printer.setItems(receipt.getItems());
                    // The event is recorded before print is called, whatever print then does.
                    Tracker.getInstance().track("pos_print_ticket", "starts");
                    printer.print();
                }
            }
        });
    }

    /**
     * CLEAR_TOP brings an existing CardHomeActivity forward and closes the activities above it,
     * and then this screen finishes too.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, CardHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
