/*
 * Asks for an ID number and looks up the cards registered to it. onCreate binds the views, and
 * initViews sets the title and back button and finds the input. bindListeners then wires the query
 * button and the input's hint. A query checks the number locally and sends it with
 * FindCardsByCertificateTask. On success it either shows an alert when nothing matches, or passes
 * the list to ChoiceCardActivity with CardBaseInfoActivity as the next screen.
 */
package com.beltetia.client.card.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogCallback;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.card.bean.RemoteCardInfo;
import com.beltetia.client.card.task.FindCardsByCertificateTask;
import com.beltetia.client.util2.IdCardUtils;
import com.beltetia.client.util2.StatClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReportCardLossActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.backImageView)
    View mBackView;
    private EditText idNumberInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_report_loss_activity);
        ButterKnife.bind(this);
        initViews();
        bindListeners();
    }

    /**
     * The back view and title are set up twice, once by direct lookup and once through the bound
     * fields. The StatClickListener set here replaces the listener attached at bind time, and both
     * just finish the screen.
     */
    protected void initViews() {

        ((TextView) findViewById(R.id.title)).setText(R.string.user_verify);
        View backView = findViewById(R.id.backImageView);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {

                ReportCardLossActivity.this.finish();
            }
        });
        idNumberInput = (EditText) findViewById(R.id.uv_edt_id_number);
        mTitle.setText(R.string.user_verify);
        mBackView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.backImageView)
    void onBackButtonClick() {
        finish();
    }

    protected void bindListeners() {
        findViewById(R.id.query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input and a number failing IdCardUtils.isValidIdCard each show their own
                // toast and return before any request is built.
                String id = idNumberInput.getText().toString();
                if (TextUtils.isEmpty(id)) {
                    ReportCardLossActivity.this.showToast(R.string.user_verify_hint);
                    return;
                } else if (!IdCardUtils.isValidIdCard(id)) {
                    ReportCardLossActivity.this.showToast(R.string.user_verify_failed);
                    return;
                }
                // The number goes under the cardUserIdcard key as the only request parameter.
                HashMap<String, Object> params = new HashMap<>();
                params.put("cardUserIdcard", id);

                new FindCardsByCertificateTask(ReportCardLossActivity.this){
                    @Override
                    protected void onSucceed(List<RemoteCardInfo> output) {
                        handleCards(output);
                    }

                    protected void handleCards(List<RemoteCardInfo> cards) {
                        // super.onSucceed still receives the list, so the base task's own success
                        // handling runs before the result is checked.
                        super.onSucceed(cards);
                            // A null or empty list gets an alert with an empty title, a single ok
                            // button and no callback. Otherwise the list is copied into an
                            // ArrayList for the next screen.
                            if (cards == null || cards.size() == 0) {
                                DialogParams params = new DialogParams("",
                                        ReportCardLossActivity.this.getString(R.string.user_verify_null),
                                        DialogLevel.ALERT,
                                        ReportCardLossActivity.this.getString(R.string.ok));
                                DialogBuilder.create((Activity) ReportCardLossActivity.this, params,
                                        (DialogCallback) null).show();
                            } else {
                                ChoiceCardActivity.start(ReportCardLossActivity.this, new ArrayList<RemoteCardInfo>(cards),
                                        CardBaseInfoActivity.class);
                            }
                    }

                }.execute(new HttpTask(params));

            }
        });
        // The hint is cleared on focus and restored on blur, so the prompt is hidden only while
        // the field is focused.
        idNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    idNumberInput.setHint("");
                } else {
                    idNumberInput.setHint(R.string.user_verify_hint);
                }
            }
        });
    }


}
