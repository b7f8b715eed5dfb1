/*
 * Shows the card feature home page: a grid of six card functions under a title bar with a back
 * button. initFunctionGrid builds the function list and its adapter. initViews then makes a tap on
 * a grid cell open that function's first screen, pass its optional follow-up screen as the
 * "NEXT_ACTIVITY" extra and log a tracking event. onCreate must bind the views before either step,
 * since both read the bound fields.
 */
package com.beltetia.client.card.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.track.Tracker;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.card.adapter.CardFunction;
import com.beltetia.client.card.adapter.CardFunctionAdapter;

import java.util.ArrayList;

/**
 * 卡相关功能首页
 */
public class CardHomeActivity extends BaseActivity {

    @Bind(R.id.card_home_entry_list)
    GridView mAppListGridView;
    private CardFunctionAdapter mFunctionAdapter;

    @Bind(R.id.backImageView)
    View mBackView;

    @Bind(R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_home_activity);
        // Fills the @Bind fields; setupTitleBar, initFunctionGrid and initViews all dereference
        // them, so this must come first.
        ButterKnife.bind(this);
        setupTitleBar();
        initFunctionGrid();
        initViews();
    }

    /**
     * Initiate the title bar.
     */
    private void setupTitleBar() {
        mTitle.setText(R.string.card);
        mBackView.setVisibility(View.VISIBLE);
    }

    /**
     * Initiate the function grid view.
     */
    private void initFunctionGrid() {
        ArrayList<CardFunction> functionList = new ArrayList<>();
        functionList.add(new CardFunction(R.string.home_card_open,
                R.drawable.card_open, OpenCardActivity.class, null,"card_open"));

        // Charging goes through the card-reading screen first, which receives RechargeActivity as
        // its next screen; a null next screen, as for opening a card, adds no extra.
        functionList.add(new CardFunction(R.string.home_card_charge,
                R.drawable.card_recharge, ReadCardActivity.class, RechargeActivity.class,"card_charge"));

        functionList.add(new CardFunction(R.string.home_card_charge_record,
                R.drawable.card_search, SearchCardActivity.class, RechargeRecordListActivity.class,"card_charge_cord"));

        functionList.add(new CardFunction(R.string.home_card_report_loss,
                R.drawable.card_report_loss, ReportCardLossActivity.class, null,"card_report_loss"));

        functionList.add(new CardFunction(R.string.home_card_cancel,
               R.drawable.card_cancel, ReadCardActivity.class, CancelCardActivity.class,"card_cancel"));

        functionList.add(new CardFunction(R.string.home_card_exception,
                R.drawable.card_problem, ReadCardActivity.class, EntryRecordListActivity.class,"card_exception"));

        mFunctionAdapter = new CardFunctionAdapter(this, functionList);
        // A transparent selector removes the grid's default highlight on pressed cells.
        mAppListGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAppListGridView.setAdapter(mFunctionAdapter);
    }

    protected void initViews() {
        mAppListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so the click position indexes the adapter directly.
                CardFunction function = (CardFunction) mFunctionAdapter.getItem(position);
                Intent intent = new Intent(CardHomeActivity.this, function.activity);
                if (function.nextActivity != null) {
                    intent.putExtra("NEXT_ACTIVITY", function.nextActivity);
                }
                startActivity(intent);

                // Tracking is skipped for an empty or null label, so a function can opt out of the
                // card_home event.
                if (!TextUtils.isEmpty(function.eventLable)) {
                    Tracker.getInstance().onEvent("card_home", function.eventLable);
                }

            }
        });

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes this page and returns to the previous one.
                finish();
            }
        });
    }
}
