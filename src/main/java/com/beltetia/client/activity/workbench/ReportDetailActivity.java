/*
 * Shows one report that the caller passes as a serialized ReportDetail extra under
 * "report_detail", and offers the action that fits its status. setupView binds the views, reads
 * the report from the intent and finishes at once if there is none. Otherwise it fills each text
 * and hides any row whose source value is empty or cannot be formatted. Status 2 adds a revoke
 * button that cancels the record on the server and returns RESULT_OK with need_refresh. Status 3
 * adds a resubmit button that hands the report to IWantReportActivity and closes with
 * RESULT_CANCELED.
 */
package com.beltetia.client.activity.workbench;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.solnorix.widget.titlebar.BaseTitleBarWidget;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.ReportDetail;
import com.beltetia.client.task.workbench.CancelReportedRecordTask;

import java.util.HashMap;

public class ReportDetailActivity extends AdminBaseActivity {
    @Bind(R.id.report_status)
    TextView mReportStatus;
    @Bind(R.id.report_reported_time)
    TextView mReportReportedTime;
    @Bind(R.id.report_time)
    TextView mReportTime;
    @Bind(R.id.report_content_layout)
    LinearLayout mReportContentLayout;
    @Bind(R.id.report_content)
    TextView mReportContent;
    @Bind(R.id.report_days)
    TextView mReportDays;
    @Bind(R.id.report_instruction_layout)
    LinearLayout mReportInstructionLayout;
    @Bind(R.id.report_instruction)
    TextView mReportInstruction;
    @Bind(R.id.report_refuse_reason)
    TextView mReportRefusedReason;
    @Bind(R.id.report_refused_layout)
    LinearLayout mReportRefusedReasonLayout;
    @Bind(R.id.report_detail_operator)
    Button mReportDetailOperator;

    /**
     * Set only by loadReport from the launching intent; when it stays null setupView finishes
     * before any listener is attached, so the click handlers can read it without a null check.
     */
    private ReportDetail report;

    @Override
    protected int getTitleResourceId() {
        return R.string.report_detail;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_report_detail;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Must run before any field is touched, since the views are null until ButterKnife binds
        // them.
        ButterKnife.bind(this);
        loadReport();
        if (report == null) {
            finish();
            return;
        } else {
            String dateTemp = "";
            // A time of zero or below counts as unset and is skipped, leaving dateTemp empty so
            // the row is hidden.
            if (report.getCreateTime() > 0) {
                try {
                    dateTemp = DateFormatUtils.format(report.getCreateTime(), "yyyy/MM/dd HH:mm");
                } catch (Exception e) {
                    // an unformattable time leaves the text empty, so the view is hidden
                }
            }
            if (TextUtils.isEmpty(dateTemp)) {
                mReportTime.setVisibility(View.GONE);
            } else {
                mReportTime.setText(String.format(getString(R.string.report_detail_time), dateTemp));
            }

            // Reset so that a formatted create time cannot carry over into the reported-time row
            // when the reported time is unset.
            dateTemp = "";
            if (report.getReportedTime() > 0) {
                try {
                    // Unlike the create time above, the reported time is shown as a date only,
                    // with no hour or minute.
                    dateTemp = DateFormatUtils.format(report.getReportedTime(), "yyyy/MM/dd");
                } catch (Exception e) {
                    // an unformattable time leaves the text empty, so the view is hidden
                }
            }
            if (TextUtils.isEmpty(dateTemp)) {
                mReportReportedTime.setVisibility(View.GONE);
            } else {
                mReportReportedTime.setText(String.format(getString(R.string.report_detail_reported_time), dateTemp));
            }

            if (TextUtils.isEmpty(report.getReportedContent())) {
                mReportContentLayout.setVisibility(View.GONE);
            } else {
                mReportContent.setText(report.getReportedContent());
            }

            if (TextUtils.isEmpty(report.getCostTime())) {
                mReportDays.setVisibility(View.GONE);
            } else {
                mReportDays.setText(String.format(getString(R.string.report_detail_days), report.getCostTime()));
            }

            if (TextUtils.isEmpty(report.getReportedRemark())) {
                mReportInstructionLayout.setVisibility(View.GONE);
            } else {
                mReportInstruction.setText(report.getReportedRemark());
            }

            // The array is indexed by the status value, so it needs at least four entries; a
            // status outside 0 to 3 matches no case and leaves the status text and the operator
            // button as the layout defines them.
            String[] array = getResources().getStringArray(R.array.report_statue);
            switch (report.getStatus()) {
                case 0:
                    mReportStatus.setText(array[0]);
                    break;
                case 1:
                    mReportStatus.setText(array[1]);
                    break;
                case 2:
                    mReportStatus.setText(array[2]);
                    // Only statuses 2 and 3 make the operator button visible here, each with its
                    // own label and listener.
                    mReportDetailOperator.setVisibility(View.VISIBLE);
                    mReportDetailOperator.setText(getString(R.string.revoke));
                    mReportDetailOperator.setOnClickListener(revokeListener);
                    break;
                case 3:
                    mReportStatus.setText(array[3]);
                    mReportDetailOperator.setVisibility(View.VISIBLE);
                    mReportDetailOperator.setText(getString(R.string.submit_again));
                    mReportDetailOperator.setOnClickListener(resubmitListener);
                    // The refusal reason row is shown only for status 3 and only when the approve
                    // remark is non-empty.
                    if (!TextUtils.isEmpty(report.getApproveRemark())) {
                        mReportRefusedReasonLayout.setVisibility(View.VISIBLE);
                        mReportRefusedReason.setText(report.getApproveRemark());
                    }
                    break;
            }
        }
    }

    /**
     * Passes the report on under the same extra key this activity reads. It then finishes with
     * RESULT_CANCELED, so ReportedActivity does not reload its list.
     */
    private final View.OnClickListener resubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ReportDetailActivity.this, IWantReportActivity.class);
            intent.putExtra("report_detail", report);
            startActivity(intent);
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    private final View.OnClickListener revokeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            // Only the record id is sent; the task is run with this map wrapped in an HttpTask.
            data.put("reportedRecordId", report.getRecordId());
            new CancelReportedRecordTask(ReportDetailActivity.this) {
                @Override
                protected void onSucceed(Void result) {
                    super.onSucceed(result);
                    ToastHelper.getInstance().makeText(ReportDetailActivity.this.getString(R.string.revoke_succ)).show();
                    Intent intent = new Intent();
                    intent.putExtra("need_refresh", true);
                    // ReportedActivity reloads from page one only when it receives RESULT_OK with
                    // need_refresh set to true.
                    ReportDetailActivity.this.setResult(RESULT_OK, intent);
                    ReportDetailActivity.this.finish();
                }
            }.execute(new HttpTask(data));
        }
    };

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mTitleBarWidget.setOnBtnClickListener(new BaseTitleBarWidget.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightBtnClick(View view) {
                // The right title button has no action beyond a debug log.
                LogUtil.logDebug("onRightBtnClick");
            }
        });
    }

    /**
     * A missing intent or a missing extra leaves report as null, which setupView treats as nothing
     * to show.
     */
    private void loadReport() {
        if (getIntent() != null && getIntent().hasExtra("report_detail")) {
            report = (ReportDetail) getIntent().getSerializableExtra("report_detail");
        }
    }

    /**
     * super.onBackPressed is not called; the result is set explicitly to RESULT_CANCELED before
     * finishing so the caller does not refresh.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
