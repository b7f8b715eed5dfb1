/*
 * Shows a card's entry records and lets the user clear the first one by having an exit written for
 * it. initViews checks the card info passed in the intent, puts a card summary header above the
 * list and asks EntryRecordOperator to read the card when its status is 1. onRecordRead keeps only
 * status-65 blocks, then either shows the clear button or a dialog that ends the page. The clear
 * button marks the first block as an exit and asks the operator to write it; onComplete then
 * reports the exit to the server using the park id kept in mPendingEntry.
 */
package com.beltetia.client.card.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvonix.enterprise.business.cardrule.block.EntryRecordBlock;
import com.zalvonix.enterprise.business.cardrule.model.EntryRecord;
import com.zalvonix.enterprise.business.cardrule.predefined.UserType;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.SingleButtonDialog;
import com.solnorix.dialog.listener.SingleButtonListener;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.card.operator.EntryRecordCallback;
import com.beltetia.client.card.operator.EntryRecordOperator;
import com.beltetia.client.card.adapter.EntryRecordAdapter;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.task.AddGateManuallyTask;
import com.beltetia.client.util2.DeviceUtils;
import com.beltetia.client.util2.MoneyFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异常出入口记录、清除出入口记录页面
 */
public class EntryRecordListActivity extends BaseActivity
        implements EntryRecordCallback {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.backImageView)
    View mBackView;
    @Bind(R.id.clear_exit)
    Button mClearExitButton;

    /**
     * Card number to show; taken from the intent and, when that is empty, from mCardInfo.cardNo.
     */
    private String mCardNumber;
    private RemoteCardInfo mCardInfo;

    private EntryRecordOperator mCardManager;
    private ListView mRecordListView;
    private EntryRecordAdapter mRecordAdapter;

    /**
     * Block being written as an exit; set in prepareEntryExit before the write starts and read by
     * onComplete for its park id.
     */
    private EntryRecordBlock mPendingEntry;

    private void loadCardInfo() {
        Intent intent = getIntent();
        mCardNumber = intent.getStringExtra("INTENT_DEVICE_CARD_NUMBER");
        mCardInfo = (RemoteCardInfo) intent
                .getSerializableExtra("INTENT_REMOTE_CARD_INFO");
        // Each rejected status shows its own toast and closes the page; status 1 and any unlisted
        // value pass through. finish does not stop this method, so the card number fallback below
        // still runs.
        if (mCardInfo == null) {
            ToastHelper.getInstance().makeText(R.string.recharge_no_open_card).show();
            finish();
        } else {
            if (mCardInfo.status == 4) {
                ToastHelper.getInstance().makeText(R.string.card_status_tips_cancel).show();
                finish();
            } else if (mCardInfo.status == 2) {
                ToastHelper.getInstance().makeText(R.string.card_status_tips_lock).show();
                finish();
            } else if (mCardInfo.status == 3) {
                ToastHelper.getInstance().makeText(R.string.card_status_tips_expired).show();
                finish();
            } else if (mCardInfo.status == 5) {
                ToastHelper.getInstance().makeText(R.string.card_status_tips_report_loss).show();
                finish();
            }

            if (TextUtils.isEmpty(mCardNumber)) {
                // 没有传入卡号时使用后台返回的卡号
                mCardNumber = mCardInfo.cardNo;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_entry_record_list_activity);
        ButterKnife.bind(this);
        initViews();
    }

    protected void initViews() {
        // Later steps use mCardInfo and mCardNumber, so the intent must be read first; when the
        // card was rejected they still run, and the null and status checks below keep the card
        // from being read.
        loadCardInfo();
        mCardManager = new EntryRecordOperator();
        mRecordListView = (ListView) this.findViewById(R.id.entry_record_listview);
        mRecordAdapter = new EntryRecordAdapter(this);
        // addCardInfoHeader needs mRecordListView and runs before setAdapter, the order ListView
        // expects for header views.
        addCardInfoHeader();
        mRecordListView.setAdapter(mRecordAdapter);

        mTitle.setText(R.string.entry_record);
        mBackView.setVisibility(View.VISIBLE);
        // Hide un-necessary view items.
        findViewById(R.id.card_info_id_card_layout).setVisibility(View.GONE);
        findViewById(R.id.card_info_open_card_time_layout).setVisibility(View.GONE);
        findViewById(R.id.card_info_card_status_layout).setVisibility(View.GONE);
        // Only a card with status 1 is read; rejected or missing cards never reach the operator.
        if (mCardInfo != null && mCardInfo.status == 1) {
            mCardManager.readRecord();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means read and write results arrive only
        // while the page is in front.
        mCardManager.setListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCardManager.unregister();
    }

    @OnClick(R.id.backImageView)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.clear_exit)
    void onClearExitClick() {
        // Only the adapter's first record is cleared per tap; getRecord indexes the adapter's own
        // list, so the list header does not shift it.
        if (mRecordAdapter.getCount() > 0) {
            EntryRecordBlock entryRecord = mRecordAdapter.getRecord(0);
            if (entryRecord != null) {
                prepareEntryExit(entryRecord);
            }
        }
    }

    /**
     * 出入口记录页面 顶部添加卡信息界面
     */
    private void addCardInfoHeader() {
        if (mCardInfo == null) {
            return;
        }

        View headView = View.inflate(this, R.layout.card_recharge_record_list_header, null);
        TextView cardNumberView = (TextView) headView.findViewById(R.id.card_info_card_id_text);
        TextView cardTypeView = (TextView) headView.findViewById(R.id.card_info_card_type_text);
        TextView userNameView = (TextView) headView.findViewById(R.id.card_info_card_holder_text);
        TextView identityView = (TextView) headView.findViewById(R.id.card_info_id_card_text);
        TextView cellPhoneView = (TextView) headView.findViewById(R.id.card_info_phone_text);
        TextView cardBalanceView = (TextView) headView.findViewById(R.id.card_info_balance_text);
        TextView openTimeView = (TextView) headView.findViewById(R.id.card_info_open_card_time_text);
        TextView statusView = (TextView) headView.findViewById(R.id.card_info_card_status_text);
        LinearLayout moreView = (LinearLayout) headView.findViewById(R.id.card_info_more_info_layout);

        cardNumberView.setText(mCardNumber);
        cardTypeView.setText(UserType.getName(mCardInfo.cardUserType));

        userNameView.setText(mCardInfo.cardUserName);
        identityView.setText(mCardInfo.cardUserIdCard);
        cellPhoneView.setText(mCardInfo.cardUserMobile);
        openTimeView.setText(DateFormatUtils.format(mCardInfo.createTime, "yyyy-MM-dd HH:mm"));
        // Status values 1 to 5 each get their own label, and any other value is shown with the
        // same label as 1.
        if (mCardInfo.status == 1) {
            statusView.setText(R.string.card_status_ok);
        } else if (mCardInfo.status == 2) {
            statusView.setText(R.string.card_status_lock);
        } else if (mCardInfo.status == 3) {
            statusView.setText(R.string.card_status_expired);
        } else if (mCardInfo.status == 4) {
            statusView.setText(R.string.card_status_cancel);
        } else if (mCardInfo.status == 5) {
            statusView.setText(R.string.card_status_report_loss);
        } else {
            statusView.setText(R.string.card_status_ok);
        }

        // The balance field is formatted by MoneyFormat.formatCents and then put into the yuan
        // string template.
        cardBalanceView.setText(String.format(getString(R.string.yuan),
                MoneyFormat.formatCents(mCardInfo.balance)));

        // A card whose type is 65 shows no more-info section.
        if (65 == mCardInfo.type) {
            moreView.setVisibility(View.GONE);
        }

        mRecordListView.addHeaderView(headView);
    }

    // 筛选出所有入口记录
    private List<EntryRecordBlock> filterEntries(List<EntryRecordBlock> entries) {
        List<EntryRecordBlock> entryList = new ArrayList<>();
        if (entries != null) {
            for (EntryRecordBlock block : entries) {
                // Keeps only blocks whose status is 65, the entry value, as opposed to the 66 exit
                // value set in prepareEntryExit.
                if (block.getStatus() == 65) {
                    entryList.add(block);
                }
            }
        }
        return entryList;
    }

    /**
     * 模拟出口记录
     */
    public void prepareEntryExit(EntryRecordBlock entryRecord) {
        // The block is changed in place, so the adapter holding it shows the new status once
        // onComplete refreshes the list.
        entryRecord.setStatus(66); // 标记出口
        // Time is stored in whole seconds: 12345678 ms since the epoch becomes 12345 s.
        entryRecord.setTime(new Date().getTime() / 1000); // 出口时间
        mPendingEntry = entryRecord;
        mCardManager.writeRecord();
    }

    /**
     * 上传清除出入口记录到后台
     */
    private void submitExitRecord(int parkId) {
        // Trace number and fee are always 0 here; the success override only calls the base
        // handling, so no result is used.
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", mCardInfo.id);
        params.put("traceNo", 0); // 流水号
        params.put("serviceNo", DeviceUtils.getDeviceId2());
        params.put("parkId", parkId);
        params.put("status", 66); // 出口状态
        params.put("fee", 0); // 停车费用
        HttpTask task = new HttpTask(params);
        new AddGateManuallyTask(this) {
            @Override
            protected void onSucceed(Void result) {
                super.onSucceed(result);
            }
        }.execute(task);
    }

    /**
     * 显示卡异常出入口记录检查结果对话框
     */
    private void showExitDialog(boolean isDiscount) {
        SingleButtonDialog dialog = new SingleButtonDialog(
                this, R.style.Dialog_Style);
        // Not cancelable, so the only way out is OK, which closes the page.
        dialog.setCancelable(false);
        if (isDiscount) {
            dialog.setMessage(R.string.exit_exception_has_entry);
        } else {
            dialog.setMessage(R.string.exit_exception_no_entry);
        }
        dialog.setButtonText(R.string.ok);
        dialog.setSingleButtonListener(new SingleButtonListener() {
            @Override
            public void onSingleBtnClick(CommonDialog dialog, View view) {
                finish();
            }
        });
        dialog.setTitleVisibility(View.GONE);
        dialog.show();
    }

    /**
     * 显示清除卡异常出入口记录成功对话框
     */
    private void showClearSucceedDialog() {
        SingleButtonDialog dialog = new SingleButtonDialog(
                this, R.style.Dialog_Style);
        dialog.setMessage(R.string.clear_exit_succeed);
        dialog.setButtonText(R.string.ok);
        dialog.setSingleButtonListener(new SingleButtonListener() {
            @Override
            public void onSingleBtnClick(CommonDialog dialog, View view) {
                // OK asks the adapter to show exit times and leaves the page open.
                mRecordAdapter.showExitTimes();
            }
        });
        dialog.setTitleVisibility(View.GONE);
        dialog.show();
    }

    @Override
    public void onRecordRead(EntryRecord record) {
        // filterEntries turns a null block list into an empty one, so this always has a list to
        // test.
        List<EntryRecordBlock> entryList = filterEntries(record.getBlockEntryList());
        mRecordAdapter.setRecords(entryList);
        // 判断卡是否有异常出入口记录
        if (entryList.isEmpty()) {
            // No entry blocks means nothing to clear, so the blocking dialog ends the page.
            showExitDialog(false);
        } else {
            // The clear button is only revealed when at least one entry block exists.
            findViewById(R.id.clear_exit).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailed() {
        ToastHelper.getInstance().makeText(R.string.recharge_read_card_fail).show();
        // A failed read leaves nothing to show, so the page closes.
        finish();
    }

    @Override
    public void onComplete() {
        ToastHelper.getInstance().makeText(R.string.write_card_succeed).show();
        // Redraws the list with the block changed in prepareEntryExit; the server report then uses
        // that block's park id, and the clear button is hidden so the same tap cannot be repeated.
        mRecordAdapter.notifyDataSetChanged();

        // 上传清空异常出入口记录到后台
        submitExitRecord(mPendingEntry.getParkId());
        // 隐藏清空出入口按钮
        mClearExitButton.setVisibility(View.GONE);

        // 清空出入口记录后显示清空成功对话框
        showClearSucceedDialog();
    }

    @Override
    public void onCheckFailed() {
        // A failed write leaves the page open and the clear button visible, so the user can try
        // again.
        ToastHelper.getInstance().makeText(R.string.write_card_failed).show();
    }
}
