/*
 * Lists a card's top-up records in four tabs: all, unpaid, closed and successful. Each tab is a
 * RechargeRecordFragment created on first selection, given the card and, for every tab except
 * "all", a status filter. Fragments are added under fixed tags, so after recreation they are found
 * again instead of duplicated. Switching tabs hides every existing fragment and shows the chosen
 * one.
 */
package com.beltetia.client.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.constants.RechargeStatus;
import com.beltetia.client.card.fragment.RechargeRecordFragment;
import com.beltetia.client.view.CustomTabItem;
import com.beltetia.client.view.CustomTabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值纪录界面
 *
 */
public class RechargeRecordListActivity extends FragmentActivity implements CustomTabWidget.OnBottomTabClickListener {
    /**
     * Taken from the intent and placed in every fragment's arguments.
     */
    private RemoteCardInfo cardInfo;
    /**
     * Null until its tab is first opened, or until it is restored by tag after recreation.
     */
    RechargeRecordFragment allFragment;
    RechargeRecordFragment noPaymentFragment;
    RechargeRecordFragment closedFragment;
    RechargeRecordFragment successFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_recharge_record_list);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.recharge_record));
        ImageView btn = (ImageView) findViewById(R.id.backImageView);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the added fragments itself. Looking them
        // up by tag keeps onTabItemClick from adding second copies.
        if (savedInstanceState != null) {
            allFragment = (RechargeRecordFragment) getSupportFragmentManager().findFragmentByTag("recharge_all");
            noPaymentFragment = (RechargeRecordFragment) getSupportFragmentManager().findFragmentByTag("recharge_no_payment");
            closedFragment = (RechargeRecordFragment) getSupportFragmentManager().findFragmentByTag("recharge_closed");
            successFragment = (RechargeRecordFragment) getSupportFragmentManager().findFragmentByTag("recharge_success");
        }
        initTabs();
    }

    protected void initTabs() {
        //判断卡片状态
        checkCardStatus();
        CustomTabWidget widget = (CustomTabWidget) findViewById(R.id.tab_layout);
        List<CustomTabItem> items = new ArrayList<CustomTabItem>();
        items.add(new CustomTabItem(getString(R.string.recharge_status_all)).setEnable(true));
        items.add(new CustomTabItem(getString(R.string.recharge_status_no_payment)));
        items.add(new CustomTabItem(getString(R.string.recharge_status_cancel_list)));
        items.add(new CustomTabItem(getString(R.string.recharge_status_success_list)));

        widget.setTabs(items);
        widget.setTabItemClickListener(this);
        // Opens the "all" tab at start, creating it unless it was restored.
        onTabItemClick(0);
    }

    /**
     * Applies the same rules as the recharge screen: a missing card, or status 4, 2, 3 or 5,
     * closes the screen with a toast.
     */
    private void checkCardStatus() {
        cardInfo = (RemoteCardInfo) getIntent().getSerializableExtra(
                "INTENT_REMOTE_CARD_INFO");
        if (cardInfo == null) {
            //卡片不存在
            ToastHelper.getInstance().makeText(R.string.recharge_no_open_card).show();
            finish();
            return;
        }
        if (cardInfo.status == 4) {
            ToastHelper.getInstance().makeText(R.string.card_status_tips_cancel).show();
            finish();
            return;
        }
        if (cardInfo.status == 2) {
            ToastHelper.getInstance().makeText(R.string.card_status_tips_lock).show();
            finish();
            return;
        }
        if (cardInfo.status == 3) {
            ToastHelper.getInstance().makeText(R.string.card_status_tips_expired).show();
            finish();
            return;
        }
        if (cardInfo.status == 5) {
            ToastHelper.getInstance().makeText(R.string.card_status_tips_report_loss).show();
            finish();
        }
    }

    @Override
    public void onTabItemClick(int index) {
        // Each hide, add and show is committed separately, and the commits run in order, so the
        // hides are applied before the final show. For example, tapping index 2 hides the others,
        // adds the closed list if missing, then shows it.
        RechargeRecordFragment target = null;
        if (allFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(allFragment)
                    .commit();
        }
        if (noPaymentFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(noPaymentFragment).commit();
        }
        if (closedFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(closedFragment).commit();
        }
        if (successFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(successFragment).commit();
        }
        // An index outside 0 to 3 leaves target null, so every existing fragment ends up hidden.
        if (index == 0) {
            if (allFragment == null) {
                allFragment = new RechargeRecordFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("INTENT_REMOTE_CARD_INFO", cardInfo);
                allFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                                           .add(R.id.fragment_container, allFragment, "recharge_all").commit();
            }
            target = allFragment;
        } else if (1 == index) {
            if (noPaymentFragment == null) {
                noPaymentFragment = new RechargeRecordFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("INTENT_REMOTE_CARD_INFO", cardInfo);
                // This status value is what separates this tab's list from the unfiltered "all"
                // list.
                bundle.putSerializable("recharge_status", RechargeStatus.NO_PAYMENT);
                noPaymentFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                                           .add(R.id.fragment_container, noPaymentFragment, "recharge_no_payment").commit();
            }
            target = noPaymentFragment;
        } else if (2 == index) {
            if (closedFragment == null) {
                closedFragment = new RechargeRecordFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("INTENT_REMOTE_CARD_INFO", cardInfo);
                bundle.putSerializable("recharge_status", RechargeStatus.CLOSE_ORDER);
                closedFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                                           .add(R.id.fragment_container, closedFragment, "recharge_closed").commit();
            }
            target = closedFragment;
        } else if (3 == index) {
            if (successFragment == null) {
                successFragment = new RechargeRecordFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("INTENT_REMOTE_CARD_INFO", cardInfo);
                bundle.putSerializable("recharge_status", RechargeStatus.RECHARGE_SUCCESS);
                successFragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction()
                                           .add(R.id.fragment_container, successFragment, "recharge_success").commit();
            }

            target = successFragment;
        }

        if (target != null) {
            getSupportFragmentManager().beginTransaction().show(target)
                                       .commit();
        }
    }

    /**
     * 刷新所有列表
     */
    public void refreshFragments() {
        // Only fragments that have been created are reloaded; tabs never opened load fresh when
        // first selected.
        if (allFragment != null) {
            allFragment.reload();
        }
        if (noPaymentFragment != null) {
            noPaymentFragment.reload();
        }
        if (closedFragment != null) {
            closedFragment.reload();
        }
        if (successFragment != null) {
            successFragment.reload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a cancelled result whose need_refresh extra is true triggers a reload. The request
        // code is not checked, and OK results are ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null && data.hasExtra("need_refresh")) {
                boolean needRefresh = data.getBooleanExtra("need_refresh",
                        false);
                if (needRefresh) {
                    refreshFragments();
                }
            }
        }
    }
}
