/*
 * Shows a monthly wage sheet as a web page and lets the user pick another month. mCalendar holds
 * the selected month, and its year and month are written into the header button as text. loadUrl
 * reads that button text back to build the query along with the session id and token, so the label
 * decides which month is requested. Picking a different month in the dialog updates the calendar
 * and the label, then reloads the page.
 */
package com.beltetia.client.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.login.SessionManager;
import com.beltetia.client.R;
import com.beltetia.client.view.MonPickerDialog;

import java.util.Calendar;
import java.util.Locale;

public class WageSheetDetailActivity extends BaseActivity {
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.btnPadHistory)
    Button mHeaderRightButton;
    @Bind(R.id.web_view)
    WebView mWebView;
    @Bind(R.id.progress_layout)
    RelativeLayout mPbLayout;

    /**
     * Holds the month being shown. Only YEAR and MONTH feed the button text and the request; the
     * day is carried along, capped at the length of the month shown.
     */
    private final Calendar mCalendar = Calendar.getInstance();

    private static final String URL_TEMPLATE = "sid=%s&st=%s&paySalaryDate=%s";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wage_sheet_detail);
        // Binding must come before setupVIew and registerListeners, which use the bound button,
        // web view and progress layout.
        ButterKnife.bind(this);
        /* 回到上个月 */
        mCalendar.add(Calendar.MONTH, -1);
        // Runs after the month shift above, because the first label and the first request are both
        // built from the calendar.
        setupVIew();
        registerListeners();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupVIew() {
        mBackImageView = (ImageView) findViewById(R.id.backImageView);
        mBackImageView.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.wage_sheet));
        mHeaderRightButton.setText(getYearAndMonth());
        mHeaderRightButton.setVisibility(View.VISIBLE);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);// 开启js
        settings.setAllowFileAccess(true);// 允许文件存取
        settings.setBuiltInZoomControls(true);
        // Loaded last, after the header label is set, because the request month is read from that
        // label.
        loadUrl();
    }

    private void loadUrl() {
        // The formatted tail is appended to the base string resource; for a label YYYY-MM it reads
        // sid=<id>&st=<token>&paySalaryDate=YYYY-MM.
        final String url = getString(R.string.wage_sheet_detail_url).concat(
                String.format(URL_TEMPLATE, SessionManager.getInstance().getSession().getId(),
                        SessionManager.getInstance().getSession().getToken(), mHeaderRightButton
                                .getText().toString()));
        mWebView.loadUrl(url);
        // The client is replaced on every load, and it hides the progress overlay once a page
        // finishes.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPbLayout.setVisibility(View.GONE);
            }
        });
    }

    private String getYearAndMonth() {
        // Calendar.MONTH is zero-based, so 1 is added, e.g. MONTH 0 gives 01.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        return mCalendar.get(Calendar.YEAR) + "-" + formatMonth(month);
    }

    private String formatMonth(int month) {
        // Months up to 10 go through %02d and larger ones through valueOf, so both give two
        // digits, e.g. 3 becomes 03 and 12 stays 12.
        return month > 10 ? String.valueOf(month) : String.format(Locale.CHINA, "%02d", month);
    }

    private void registerListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mHeaderRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    private void showDatePicker() {
        final MonPickerDialog datePickerDialog = new MonPickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Picking the month already shown changes nothing and triggers no reload.
                        if (year != mCalendar.get(Calendar.YEAR)
                                || monthOfYear != mCalendar.get(Calendar.MONTH)) {
                            /* 如果选择的时间不一致，就重新设置 */
                            int day = mCalendar.get(Calendar.DAY_OF_MONTH);
                            // Setting day 1 first keeps a day such as 31 from rolling into the
                            // next month before the target month's length is read. The old day is
                            // then capped, e.g. 31 becomes 30 in a 30-day month.
                            mCalendar.set(year, monthOfYear, 1);
                            mCalendar.set(Calendar.DAY_OF_MONTH,
                                    Math.min(day, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                            mHeaderRightButton.setText(getYearAndMonth());
                            loadUrl();
                        }
                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setCancelable(true);
        datePickerDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
