/*
 * Entry screen for collecting invoices: a title, a back button, two entries that open
 * AddInvoiceActivity and InvoicesListActivity, and a count of invoices still to handle. The count
 * is fetched with a BaseAppTask on every resume, so returning from either sub-screen refreshes it.
 * View fields come from ButterKnife.bind in onCreate, which must run after setContentView and
 * before initViews uses them.
 */
package com.beltetia.client.activity.invoices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.thirdparty.AliasUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.bean.invoices.TBDInvoiceInfo;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.BaseAppTask;

import java.lang.reflect.Type;

public class InvoicesMainActivity extends BaseActivity {

    @Bind(R.id.backImageView) ImageView mBackImageView;
    @Bind(R.id.title) TextView mTvTitle;
    @Bind(R.id.tv_to_be_done)
    TextView mTvToBeDone;
    @Bind(R.id.ll_track_invoice) LinearLayout mLlTrackInvoice;
    @Bind(R.id.ll_add_invoices) LinearLayout mLlAddInvoices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoices_main_activity);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume rather than once in onCreate, so changes made on the add or list
        // screens show when the user comes back.
        loadToBeDoneCount();
    }

    private void loadToBeDoneCount() {
        // The request uses relative path /mobile/admin/order/count on the BusinessLine.RCP host.
        // The result is parsed as TBDInvoiceInfo, and no progress dialog is shown.
        new BaseAppTask(this) {

            @Override
            protected void onSucceed(Object result) {
                // The result is cast to the type named by getResultType and handed to
                // displayCount.
                displayCount(((TBDInvoiceInfo) result));
            }

            @Override
            public String getRemoteServiceAPIUrl() {
                return "/mobile/admin/order/count";
            }

            @Override
            public Type getResultType() {
                return TBDInvoiceInfo.class;
            }

            @Override
            protected HostProvider.HostType getHostType() {
                return BusinessLine.RCP;
            }

            // A separate helper so that super.onSucceed still runs the base class handling before
            // the text is set. Calling onSucceed from here would re-enter the override above.
            protected void displayCount(TBDInvoiceInfo info) {
                super.onSucceed(info);
                // invoice_TBD is formatted with the needProcessQty value from the response.
                mTvToBeDone.setText(getString(R.string.invoice_TBD, info.getNeedProcessQty()));
            }

            @Override
            protected boolean isShowProgressDialog() {
                return false;
            }
        }.execute(new HttpTask(null));
    }

    private void initViews() {
        // Only the title text and the back button's visibility are set here. The counter stays as
        // the layout defines it until the first request succeeds.
        mTvTitle.setText(R.string.collect_invoices);
        mBackImageView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.backImageView)
    void backImageViewOnclick(){
        finish();
    }

    @OnClick(R.id.ll_add_invoices)
    void addInvoice(){
        startActivity(new Intent(this, AddInvoiceActivity.class));
    }

    @OnClick(R.id.ll_track_invoice)
    void trackInvoices(){
        startActivity(new Intent(this, InvoicesListActivity.class));
    }

    @Override
    public String getAlias() {
        // The page alias is the collect_invoices title run through AliasUtils, then inserted into
        // the format_suffix_page string.
        return getString(R.string.format_suffix_page, AliasUtils.toAlias(getString(R.string.collect_invoices)));
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_entrance_statistics);
    }
}
