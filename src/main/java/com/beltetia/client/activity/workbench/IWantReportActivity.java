/*
 * Collects a work report made of a date, a content item, a day count and a remark of at most 256
 * characters, and posts it to the server. setupView binds the views, attaches the two text
 * watchers, prefills values from an optional ReportDetail extra, and then loads the content list;
 * the day options are requested only from that request's success callback. Content and days are
 * picked in ReportContentDaysActivity and come back through onActivityResult. The date comes back
 * as text in the date view, which dateWatcher reads. The String fields hold the chosen values that
 * these callbacks share, and onClick checks them in order before submitReport sends them.
 */
package com.beltetia.client.activity.workbench;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.admin.commons.text.TextWatcherAdapter;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.date.DateUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.bean.workbench.ReportDetail;
import com.beltetia.client.bean.workbench.ReportedContent;
import com.beltetia.client.task.workbench.ReportContentListTask;
import com.beltetia.client.task.workbench.ReportedCostTimeTask;
import com.beltetia.client.task.workbench.ReportSubmitTask;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.DatePickerHelper;
import com.beltetia.client.util2.SharedPrefs;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 汇报界面
 */
public class IWantReportActivity extends AdminBaseActivity {
    @Bind(R.id.report_instruction)
    EditText mReportInstruction;

    @Bind(R.id.report_date_text)
    TextView mReportDateText;

    @Bind(R.id.report_content_text)
    TextView mReportContentText;

    @Bind(R.id.report_days_text)
    TextView mReportDaysText;

    @Bind(R.id.report_over_limit_tip)
    TextView mReportOverLimitTip;

    /**
     * reportedContent is only the label shown to the user, while reportedContentId is what gets
     * sent. Submit requires both to be non-empty.
     */
    private String reportedContent = "";
    private String reportedContentId = "";

    /**
     * Held as "yyyy-MM-dd". submitReport appends a midnight time before sending it.
     */
    private String reportedDate = "";       //汇报日期

    /**
     * Sent exactly as it was chosen or prefilled.
     */
    private String costTime = "";          //汇报天数

    /**
     * Stays null when the server returns an empty list, and the content click then does nothing.
     */
    private List<ReportedContent> reportedContents = null;              //汇报内容集合
    /**
     * Null until loadReportDays gets a non-empty result. While it is null, the days click returns
     * without opening anything.
     */
    private String[] days = null;              //汇报天数集合

    @Override
    protected int getTitleResourceId() {
        return R.string.i_want_report;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_iwant_report;
    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);
        //汇报日期
        mReportDateText.addTextChangedListener(dateWatcher);
        //备注
        mReportInstruction.addTextChangedListener(remarkWatcher);
        // The watchers are attached first, so a prefilled date also passes through dateWatcher,
        // which stores it in reportedDate again and recolors it. fillFromIntent then sets its own
        // color afterwards.
        fillFromIntent();
        loadReportedContents();
    }

    private void fillFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("report_detail")) {
            ReportDetail report = (ReportDetail) intent.getSerializableExtra("report_detail");
            if (report != null) {
                //汇报日期
                if (report.getReportedTime() > 0) {
                    // Only a positive timestamp is used. A value of 0 leaves reportedDate empty,
                    // so submit will ask for a date.
                    reportedDate = DateFormatUtils.format(report.getReportedTime(), "yyyy-MM-dd");
                }
                //汇报内容
                if (!TextUtils.isEmpty(report.getReportedContent())) {
                    reportedContent = report.getReportedContent();
                }
                //汇报内容ID
                if (!TextUtils.isEmpty(report.getReportedContentId())) {
                    reportedContentId = report.getReportedContentId();
                }
                //汇报日期
                if (!TextUtils.isEmpty(reportedDate)) {
                    mReportDateText.setText(reportedDate);
                    mReportDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
                    mReportDateText.setTextColor(getResources().getColor(R.color.mc2));
                }
                //汇报内容
                if (!TextUtils.isEmpty(reportedContent)) {
                    mReportContentText.setText(reportedContent);
                    mReportContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
                    mReportContentText.setTextColor(getResources().getColor(R.color.mc2));
                }
                //汇报天数
                costTime = report.getCostTime();
                if (!TextUtils.isEmpty(costTime)) {
                    mReportDaysText.setText(costTime);
                    mReportDaysText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
                    mReportDaysText.setTextColor(getResources().getColor(R.color.mc2));
                }

                //备注
                if (!TextUtils.isEmpty(report.getReportedRemark())) {
                    // This setText fires remarkWatcher, so a prefilled remark over 256 characters
                    // shows the over-limit tip at once.
                    mReportInstruction.setText(report.getReportedRemark());
                }

            }
        }
    }

    /**
     * 汇报日期文本改变监听
     */
    TextWatcher dateWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            // onClick writes this warning text when the date is missing. The watcher then paints
            // the view in the warning color, removes the arrow, and does not store the text as a
            // date.
            if (text.equals(getString(R.string.report_date_not_null))) {
                mReportDateText.setTextColor(getResources().getColor(R.color.ac4));
                mReportDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                // Empty text and the "choose" placeholder are also skipped, so reportedDate only
                // takes real picked text.
                if (!TextUtils.isEmpty(text) && !text.equals(getString(R.string.choose))) {
                    reportedDate = text;
                    mReportDateText.setTextColor(getResources().getColor(R.color.mc_2));
                    mReportDateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
                }
            }
        }
    };


    /**
     * 加载汇报内容
     */
    private void loadReportedContents() {
        HashMap<String, Object> valuesMap = new HashMap<>();
        ReportContentListTask reportContentListTask = new ReportContentListTask(this) {
            @Override
            protected void onSucceed(List<ReportedContent> reportedContents) {
                super.onSucceed(reportedContents);
                // A null or empty list leaves the field as it was, which is null on first load.
                if (!CollectionUtils.isEmpty(reportedContents)) {
                    IWantReportActivity.this.reportedContents = reportedContents;
                }
                // The day options are requested only from here, so they load only after the
                // content list has succeeded.
                loadReportDays();

            }
        };
        reportContentListTask.execute(new HttpTask(valuesMap));
    }

    /**
     * 加载汇报天数
     */
    private void loadReportDays() {
        HashMap<String, Object> valuesMap = new HashMap<>();
        ReportedCostTimeTask reportedCostTimeTask = new ReportedCostTimeTask(this) {
            @Override
            protected void onSucceed(String result) {
                super.onSucceed(result);
                if (TextUtils.isEmpty(result)) {
                    return;
                }

                // 去掉首尾的括号后按逗号拆分
                result = result.substring(1, result.length() - 1);
                String[] days = result.split(",");
                IWantReportActivity.this.days = days;
            }
        };
        reportedCostTimeTask.execute(new HttpTask(valuesMap));
    }

    @OnClick({R.id.report_date, R.id.report_content, R.id.report_days, R.id.report_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_date:
                DatePickerHelper datePickerHelper = new DatePickerHelper(this, mReportDateText);
                Date selectedDate = new Date();
                // Defaults to today. A stored date that fails to parse also falls back to today.
                if (reportedDate != null && !"".equals(reportedDate.trim())) {
                    try {
                        selectedDate = DateUtils.parse(reportedDate, "yyyy-MM-dd");
                    } catch (ParseException e) {
                        //ignore
                    }
                }
                // The selected date is set through a static setter, so it has to be called before
                // the picker is shown.
                DatePickerHelper.setSelectedDate(selectedDate);
                datePickerHelper.showBeforeYesterdayPicker();
                break;
            case R.id.report_content:
                if (!CollectionUtils.isEmpty(reportedContents)) ReportContentDaysActivity.startForContents(IWantReportActivity.this,
                        (ArrayList<ReportedContent>) reportedContents, true);

                break;
            case R.id.report_days:
                // Returning here has the same effect as break, because no code follows the switch.
                if (days == null || days.length <= 0) return;
                ReportContentDaysActivity.startForDays(IWantReportActivity.this, days, false);
                break;
            case R.id.report_submit:
                // Checks run in order: date, then content with its id, then days, then remark.
                // Only the first failing field shows its warning, because each failure leaves the
                // switch.
                if (TextUtils.isEmpty(reportedDate)) {
                    mReportDateText.setText(getString(R.string.report_date_not_null));
                    break;
                }

                if (TextUtils.isEmpty(reportedContent) || TextUtils.isEmpty(reportedContentId)) {
                    mReportContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mReportContentText.setText(getString(R.string.report_content_not_null));
                    mReportContentText.setTextColor(getResources().getColor(R.color.ac4));
                    break;
                }
                if (TextUtils.isEmpty(costTime)) {
                    mReportDaysText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mReportDaysText.setText(getString(R.string.report_days_not_null));
                    mReportDaysText.setTextColor(getResources().getColor(R.color.ac4));
                    break;
                }

                // The remark is trimmed, so a remark of only spaces counts as empty.
                String remarks = mReportInstruction.getText().toString().trim();
                if (TextUtils.isEmpty(remarks)) {
                    mReportOverLimitTip.setText(getString(R.string.report_remark_not_fill));
                    mReportOverLimitTip.setVisibility(View.VISIBLE);
                    break;
                }
                // A remark over 256 characters is not submitted and nothing new is shown. The tip
                // is already visible from remarkWatcher, for example with 300 characters.
                if (remarks.length() <= 256) {
                    submitReport(reportedDate, reportedContentId, costTime, remarks);
                }
                break;
        }
    }

    /**
     * 备注文本更改监听
     */
    TextWatcher remarkWatcher = new TextWatcherAdapter() {
        @Override
        public void afterTextChanged(Editable s) {
            int length = s.toString().length();
            // This counts the untrimmed text, while submit checks the trimmed length. So 250
            // characters plus 10 trailing spaces shows the tip but can still be submitted.
            if (length > 256) {
                mReportOverLimitTip.setText(getString(R.string.report_over_limit_tips));
                mReportOverLimitTip.setVisibility(View.VISIBLE);
                return;
            }
            // INVISIBLE keeps the tip's space in the layout, so the form does not shift when the
            // tip appears or hides.
            mReportOverLimitTip.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Returns "" for null or empty input and also when encoding throws. Otherwise it form-encodes
     * the text, for example "a b&c" becomes "a+b%26c".
     */
    public static String encodeRemark(String msg) {
        String encoded = "";
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        try {
            // Turning the string into UTF-8 bytes and back gives the same string, and URLEncoder
            // then does the actual encoding.
            byte[] bytes = msg.getBytes("UTF-8");
            String encodeStr = new String(bytes, "UTF-8");
            encoded = URLEncoder.encode(encodeStr, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * 汇报
     */
    private void submitReport(String date, String reportedId, String costTime, String remarks) {
        Map<String, Object> valuesMap = new HashMap<>();
        // A temporary profile with a positive uid takes precedence over the logged-in user. If
        // neither id is positive, no reportedUserId key is sent.
        UserProfile tempUserProfile = SharedPrefs.getTempUserProfile();
        if (tempUserProfile != null && tempUserProfile.getUid() > 0) {
            valuesMap.put("reportedUserId", tempUserProfile.getUid());
        } else {
            long uid = UserHelper.getInstance().getUserId();
            if (uid > 0) {
                valuesMap.put("reportedUserId", uid);
            }
        }
        // For example, a date stored as "yyyy-MM-dd" is sent as "yyyy-MM-dd 00:00:00".
        valuesMap.put("reportedTime", date + " " + "00:00:00");
        valuesMap.put("reportedContentId", reportedId);
        valuesMap.put("costTime", costTime);
        // onClick already rejects empty remarks, so this key is normally present.
        if (!TextUtils.isEmpty(remarks)) {
            valuesMap.put("reportedRemark", encodeRemark(remarks));
        }

        ReportSubmitTask reportSubmitTask = new ReportSubmitTask(this) {
            @Override
            protected void onSucceed(Void result) {
                super.onSucceed(result);

                // After a successful submit, the success screen opens and this activity finishes,
                // so pressing back does not return to the filled form.
                Intent intent = new Intent(IWantReportActivity.this,
                        ReportedSuccActivity.class);
                startActivity(intent);
                finish();
            }
        };
        reportSubmitTask.execute(new HttpTask(valuesMap));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and keep the current values.
        if(resultCode == RESULT_OK) {
            if (data != null && requestCode == 1) {
                // If the returned item has an empty label or id, the previous value for that field
                // is kept.
                ReportedContent reportedContent = (ReportedContent) data.getSerializableExtra("content_str");
                if (reportedContent != null) {
                    //汇报内容
                    if (!TextUtils.isEmpty(reportedContent.getReportedContent())) {
                        this.reportedContent = reportedContent.getReportedContent();
                    }
                    //汇报内容ID
                    if (!TextUtils.isEmpty(reportedContent.getReportedContentId())) {
                        this.reportedContentId = reportedContent.getReportedContentId();
                    }
                }
                if (!TextUtils.isEmpty(this.reportedContent)) {
                    mReportContentText.setText(this.reportedContent);
                    mReportContentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
                    mReportContentText.setTextColor(getResources().getColor(R.color.mc2));
                }

            } else if (requestCode == 2) {
                // costTime is overwritten with the returned extra even when it is empty. The view
                // is updated only for a non-empty value.
                costTime = data.getStringExtra("days_str");
                if (!TextUtils.isEmpty(costTime)) {
                    mReportDaysText.setText(costTime);
                    mReportDaysText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arrow_right, 0);
                    mReportDaysText.setTextColor(getResources().getColor(R.color.mc2));
                }
            }
        }
    }
}
