/*
 * Shows a tappable list of either reported contents or day strings and returns the tapped entry to
 * the caller. The launchers pass the "content" list or the "days" array, plus an is_content flag
 * that picks the title. setupView inflates one TextView per entry into mContent. A tap returns
 * RESULT_OK with "content_str" holding the ReportedContent, or "days_str" holding the day, then
 * finishes; back returns RESULT_CANCELED.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.ReportedContent;

import java.util.ArrayList;
import java.util.List;

public class ReportContentDaysActivity extends AdminBaseActivity {
    private String[] days;
    private List<ReportedContent> reportedContents;
    private boolean isContent;

    @Bind(R.id.content)
    LinearLayout mContent;

    @Override
    protected int getTitleResourceId() {
        // No title resource is used here; setupView sets the title text from isContent.
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_report_content_days;
    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("is_content")) {
                isContent = intent.getBooleanExtra("is_content", false);
            }
            // When both extras are present, "content" wins and "days" is ignored.
            if (intent.hasExtra("content")) {
                reportedContents = (ArrayList<ReportedContent>) intent.getSerializableExtra("content");
            } else if (intent.hasExtra("days")) {
                days = intent.getStringArrayExtra("days");
            }


        }
        // The title depends only on the flag, not on which list was passed.
        if (isContent) {
            mTitleBarWidget.setTitleText(getString(R.string.report_content));
        } else {
            mTitleBarWidget.setTitleText(getString(R.string.report_days));
        }
        if (reportedContents != null) {
            for (final ReportedContent content : reportedContents) {
                // Each row is inflated without a parent and then appended, so rows appear in array
                // order.
                TextView textView = (TextView) View.inflate(this, R.layout.textview_with_bottom_margin, null);
                textView.setText(content.getReportedContent());
                mContent.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The whole ReportedContent object is returned, not only its text.
                        intent.putExtra("content_str", content);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        } else if (days != null) {
            for (final String day : days) {
                TextView textView = (TextView) View.inflate(this, R.layout.textview_with_bottom_margin, null);
                textView.setText(day);
                mContent.addView(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("days_str", day);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }
    }

    public static void startForContents(Activity activity, ArrayList<ReportedContent> contents, boolean isContent) {
        Intent intent = new Intent(activity, ReportContentDaysActivity.class);
        intent.putExtra("content", contents);
        intent.putExtra("is_content", isContent);
        // Request code 1 lets the caller tell a contents result apart from a days result, which
        // uses code 2.
        activity.startActivityForResult(intent, 1);
    }

    public static void startForDays(Activity activity, String[] days, boolean isContent) {
        Intent intent = new Intent(activity, ReportContentDaysActivity.class);
        intent.putExtra("days", days);
        intent.putExtra("is_content", isContent);
        // Request code 2 marks a days result.
        activity.startActivityForResult(intent, 2);

    }

    @Override
    public void onBackPressed() {
        // Explicitly returns a cancelled result before closing.
        setResult(RESULT_CANCELED);
        finish();
    }
}
