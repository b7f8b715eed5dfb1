/*
 * Shows the outcome of a card loss report together with the remaining balance. start passes the
 * balance in cents and a result type. initViews reads both, picks the title, tip text and icon by
 * type, and formats the balance. The return button, back icon and back key all lead to
 * CardHomeActivity.
 */
package com.beltetia.client.card.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.util2.MoneyFormat;

public class ReportCardLossSuccActivity extends BaseActivity {
    //挂失结果类型
    private int resultType = 0;
    @Bind(R.id.backImageView)
    View mBackView;
    @Bind(R.id.title)
    TextView mTitle;

    /**
     * balance is expected in cents, because initViews formats it with MoneyFormat.formatCents.
     */
    public static void start(Activity act, int balance, int resultType) {
        if (act != null) {
            Intent intent = new Intent(act, ReportCardLossSuccActivity.class);
            intent.putExtra("INTENT_BALANCE", balance);
            intent.putExtra("INTENT_TYPE", resultType);
            act.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_repot_loss_succ_activity);
        ButterKnife.bind(this);
        initViews();
        bindListeners();
    }

    protected void initViews() {
        // An explicit type of 0 ends setup early, so the back view stays hidden and the balance,
        // title, tip and image keep their layout values. When the extra is absent, resultType also
        // stays 0, but setup continues.
        if (getIntent() != null && getIntent().hasExtra("INTENT_TYPE")) {
            resultType = getIntent().getIntExtra("INTENT_TYPE", 0);
            if (resultType == 0) {
                return;
            }

        }

        TextView tips = (TextView) findViewById(R.id.report_loss_tips);
        ImageView img = (ImageView) findViewById(R.id.img_report_loss_result);

        mBackView.setVisibility(View.VISIBLE);

        // A missing balance defaults to 0 cents.
        int balance = getIntent().getIntExtra("INTENT_BALANCE", 0);
        ((TextView) findViewById(R.id.report_loss_balance)).setText(String.format(getString(R.string.yuan), MoneyFormat.formatCents(balance)));

        // Only types 1 and 2 change the title, tip and icon; any other value leaves the layout
        // defaults in place.
        switch (resultType) {
            case 1:
                mTitle.setText(R.string.report_loss_succ);
                tips.setText(getString(R.string.report_card_loss_tip));
                img.setImageDrawable(getResources().getDrawable(R.drawable.icon_report_loss_succ));
                break;
            case 2:
                mTitle.setText(R.string.report_loss_fund_succ);
                tips.setText(getString(R.string.report_card_loss_fund_tip));
                img.setImageDrawable(getResources().getDrawable(R.drawable.icon_report_loss_refund_succ));
                break;
        }
    }

    protected void bindListeners() {
        findViewById(R.id.return_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCardHome();
            }
        });
        // initViews makes the back view visible only when setup passes the type check, but this
        // listener is set in every case.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCardHome();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goToCardHome();
    }

    /**
     * CLEAR_TOP brings an existing CardHomeActivity forward and closes the activities above it,
     * and finish closes this screen as well.
     */
    private void goToCardHome() {
        Intent intent = new Intent(this, CardHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();

    }
}
