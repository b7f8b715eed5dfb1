/*
 * Shows the amounts refunded after a card is cancelled and returns the user to the card home
 * screen. launch puts the balance and deposit into the intent. initViews reads them and shows each
 * amount and their sum. The return button, the back image and the system back key all call goHome.
 */
package com.beltetia.client.card.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.util2.MoneyFormat;

public class CancelCardSuccessActivity extends BaseActivity{

    @Bind(R.id.backImageView)
    View mBackView;
    @Bind(R.id.title)
    TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_cancel_success_activity);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    protected void initViews() {
        mTitle.setText(R.string.cancel_card_success);
        mBackView.setVisibility(View.VISIBLE);
        // A missing extra reads as 0. The keys must match the ones launch writes.
        int balance = getIntent().getIntExtra("INTENT_BALANCE", 0);
        int deposit = getIntent().getIntExtra("INTENT_DEPOSIT", 0);
        TextView balanceText = (TextView) findViewById(R.id.cancel_card_success_balance);
        TextView depositText = (TextView) findViewById(R.id.cancel_card_success_deposit);
        TextView totalFeeText = (TextView) findViewById(R.id.cancel_card_success_total_fee);
        balanceText.setText(String.format(getString(R.string.yuan), MoneyFormat.formatCents(balance)));
        depositText.setText(String.format(getString(R.string.yuan), MoneyFormat.formatCents(deposit)));
        // The two ints are added before formatting. For example, balance 1500 and deposit 2000
        // pass 3500 to formatCents.
        totalFeeText.setText(String.format(getString(R.string.yuan), MoneyFormat.formatCents(balance + deposit)));
    }

    protected void initListeners() {
        findViewById(R.id.cancel_card_success_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goHome();
            }
        });
    }

    /**
     * Replaces the default back behaviour, so back leads to the home screen instead of just
     * closing this one.
     */
    @Override
    public void onBackPressed() {
        goHome();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing CardHomeActivity in the task to the front and
     * closes the activities above it. finish then closes this screen as well.
     */
    private void goHome(){
        Intent intent = new Intent(this, CardHomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Sets the two int extras that initViews reads. They are in the unit that
     * MoneyFormat.formatCents takes.
     */
    public static void launch(Context context, int balance, int deposit){
        Intent intent = new Intent(context, CancelCardSuccessActivity.class);
        intent.putExtra("INTENT_BALANCE", balance);
        intent.putExtra("INTENT_DEPOSIT", deposit);
        context.startActivity(intent);
    }
}
