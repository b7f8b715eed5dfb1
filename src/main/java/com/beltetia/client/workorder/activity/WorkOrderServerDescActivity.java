/*
 * Screen that collects a service-evaluation text and returns it to the caller as the
 * "server_summary" result extra. In setupView it binds the views and parses a list of preset
 * options from online config, falling back to a string resource. It then either shows the options
 * as tappable rows or, when the "showServiceSummary" extra is false or absent, shows only the text
 * box. Tapping a row highlights it, stores it in selectedSummary and shows or hides the text box;
 * the OK button checks selectedSummary or the typed text and finishes with RESULT_OK.
 */
package com.beltetia.client.workorder.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.parser.ListParser;
import com.beltetia.client.workorder.bean.WorkServerSummary;
import com.beltetia.client.workorder.bean.WorkServerSummaryParser;

import java.util.List;

import org.json.JSONException;

public class WorkOrderServerDescActivity extends AdminBaseActivity {
    @Bind(R.id.ll_server_summary_container)
    LinearLayout mLlServerSummaryContainer;
    @Bind(R.id.et_last_server_desc)
    EditText mEtLastServerDesc;
    @Bind(R.id.btn_ok)
    Button mBtnOk;
    /**
     * Null when parsing failed; then no option rows are shown.
     */
    private List<WorkServerSummary> serverSummaries;
    /**
     * Null until a row is tapped; the OK handler treats null as no choice made.
     */
    private WorkServerSummary selectedSummary;
    private boolean showServiceSummary;

    @Override
    protected int getTitleResourceId() {
        return R.string.service_eva;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.work_server_summary;
    }

    @Override
    protected void setupView() {
        ButterKnife.bind(this);
        // Both the config value and the fallback resource are expected to be a JSON array of
        // objects in the format WorkServerSummary describes.
        String serverSummary = AppOnlineConfig.getInstance().getString("work_server_summary", getString(R.string.work_server_summary));
        try {
            ListParser<WorkServerSummary> parser = ListParser.of(WorkServerSummaryParser.getInstance());
            serverSummaries = parser.parseList(serverSummary);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.setupView();
        showServiceSummary = getIntent().getBooleanExtra("showServiceSummary", false);
        if (showServiceSummary) {
            showSummaries();
        } else {
            mEtLastServerDesc.setVisibility(View.VISIBLE);
        }
    }

    private void showSummaries() {
        if (serverSummaries != null && !serverSummaries.isEmpty()) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 2px above and below each row.
            lp.setMargins(0, 2, 0, 2);
            for (int i = 0; i < serverSummaries.size(); i++) {
                TextView textView = createSummaryView(serverSummaries.get(i));
                mLlServerSummaryContainer.addView(textView, lp);
            }
        }
    }

    private TextView createSummaryView(WorkServerSummary summary) {
        TextView textView = new TextView(this);
        textView.setText(summary.getKey());
        // The tag carries the option to the click handler, which reads it back instead of indexing
        // into serverSummaries.
        textView.setTag(summary);
        textView.setTextColor(getResources().getColor(R.color.ac_6));
        // getDimension returns pixels as a float and the cast truncates, so 10.5 would become 10.
        int spaceSize = (int) getResources().getDimension(R.dimen.dimen_8);
        textView.setPadding(spaceSize, spaceSize, spaceSize, spaceSize);
        textView.setBackgroundColor(getResources().getColor(R.color.white));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every row first keeps at most one row highlighted.
                resetSummaryStyles();
                TextView textView = (TextView) v;
                textView.setBackgroundColor(getResources().getColor(R.color.color_blue));
                textView.setTextColor(getResources().getColor(R.color.white));
                WorkServerSummary summary = (WorkServerSummary) textView.getTag();
                selectSummary(summary);
            }
        });
        return textView;
    }

    private void selectSummary(WorkServerSummary summary) {
        selectedSummary = summary;
        if (summary.isNeedInput()) {
            mEtLastServerDesc.setVisibility(View.VISIBLE);
        } else {
            mEtLastServerDesc.setVisibility(View.GONE);
            // When the option needs no text the box is hidden, so the keyboard is closed as well.
            hideSoftInput();
        }
    }

    private void resetSummaryStyles() {
        final int childCount = mLlServerSummaryContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child is cast to TextView, so the container must hold only rows made by
            // createSummaryView.
            TextView textView = (TextView) mLlServerSummaryContainer.getChildAt(i);
            textView.setTextColor(getResources().getColor(R.color.ac_6));
            textView.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Uses mBtnOk, so it depends on setupView having already bound the views.
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (showServiceSummary) {
                    if (selectedSummary != null) {
                        // For an option without input, the option's key itself is the result; an
                        // option with input returns only the typed text, never its key.
                        if (!selectedSummary.isNeedInput()) {
                            intent.putExtra("server_summary", selectedSummary.getKey());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            String in = mEtLastServerDesc.getText().toString();
                            if (!TextUtils.isEmpty(in)) {
                                intent.putExtra("server_summary", in);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                showToast(R.string.server_summary_other_input);
                            }
                        }
                    } else {
                        showToast(R.string.server_summary_not_null);
                    }

                } else {
                    String in = mEtLastServerDesc.getText().toString();
                    if (!TextUtils.isEmpty(in)) {
                        intent.putExtra("server_summary", in);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        showToast(R.string.server_summary_other_input);
                    }
                }

            }
        });
    }
}
