/*
 * Lists invoices with keyword search and paging supplied by GenericSwipeMenuListActivity.
 * queryData loads a page with AdminOrderListTask, stops the matching spinner on success or error,
 * and on success advances mPageNumber and hands the rows to the base refresh. Tapping a row opens
 * the editor for invoices still NOT_COMMIT and the detail screen otherwise. Deleting asks for
 * confirmation, sends AdminOrderCancelTask and removes the row locally. Any event from
 * InvoiceObservableManager reloads from page 1; the listener is added in initValue and removed in
 * onDestroy.
 */
package com.beltetia.client.activity.invoices;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.ObserverList;
import com.beltetia.client.R;
import com.beltetia.client.activity.GenericSwipeMenuListActivity;
import com.beltetia.client.bean.invoices.InvoiceDetail;
import com.beltetia.client.bean.invoices.InvoiceListData;
import com.beltetia.client.task.order.AdminOrderCancelTask;
import com.beltetia.client.task.order.AdminOrderListTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:  发票列表
 */
public class InvoicesListActivity extends GenericSwipeMenuListActivity<InvoiceListData>
        implements ObserverList.Listener, InvoicesListAdapter.OnDeleteListener {

    @Override
    protected int getCustomActivityTitle() {
        return R.string.order_list;
    }

    @Override
    protected void initValue() {
        // Registration is paired with removeListener in onDestroy, so events stop reaching this
        // screen once it is destroyed.
        InvoiceObservableManager.getInstance().addListener(this);
        mEtSearchCondition.setHint(getString(R.string.invoice_search_hint));
        mAdapter = new InvoicesListAdapter(this, new ArrayList<InvoiceListData>(), this);
        mSlvData.setAdapter(mAdapter);
    }

    @Override
    protected Map<String, Object> getHashMapParamsInCludeKeyword() {
        Map<String, Object> hashMapParams = super.getHashMapParamsInCludeKeyword();
        String driverName = mEtSearchCondition.getText().toString();
        // Adds the search box text under "key" on top of the base parameters, with an empty box
        // sending an empty string.
        hashMapParams.put("key", driverName);
        return hashMapParams;
    }

    @Override
    protected void queryData(final boolean refresh, Map<String, Object> params) {
        new AdminOrderListTask(this) {
            @Override
            protected void onSucceed(List<InvoiceListData> o) {
                List<InvoiceListData> data = o;
                handleResult(data);
            }

            protected void handleResult(List<InvoiceListData> result) {
                super.onSucceed(result);
                // The page advances on any success, even when result is null.
                mPageNumber++;
                if (refresh) {
                    mSlvData.onHeaderRefreshComplete();
                } else {
                    mSlvData.onFooterRefreshComplete();
                    mSlvData.resetFooterView();
                }
                if (result != null) {
                    InvoicesListActivity.this.refresh(result);
                }
            }

            @Override
            protected void onError() {
                // A failed load leaves mPageNumber and the list unchanged and only stops the
                // pending spinner.
                super.onError();
                if (refresh) {
                    mSlvData.onHeaderRefreshComplete();
                } else {
                    mSlvData.onFooterRefreshComplete();
                    mSlvData.resetFooterView();
                }
            }
        }.execute(new HttpTask(params));
    }

    @Override
    protected void handleItemClick(int position) {
        InvoiceListData invoice = (InvoiceListData) mAdapter.getItem(position);
        // Only uncommitted invoices can still be edited, so they open UpdateInvoiceActivity; every
        // other status opens the read-only detail screen.
        if (invoice.getStatus() == InvoiceDetail.InvoiceStatus.NOT_COMMIT.getStatusCode()) {
            Intent intent = new Intent(this, UpdateInvoiceActivity.class);
            intent.putExtra("id", invoice.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, InvoiceDetailActivity.class);
            intent.putExtra("id", invoice.getId());
            startActivity(intent);
        }
    }

    @Override
    protected void selectedForResult(int position) {
        LogUtil.logDebug("selectedForResult");
    }


    @Override
    public void onDelete(final int position) {
        // The invoice is captured when the dialog opens, and the list may change before the cancel
        // succeeds, so the row is later found by id rather than by this position.
        final InvoiceListData invoice = (InvoiceListData) mAdapter.getItem(position);
        new AlertDialog.Builder(this).setTitle(R.string.prompt)
                .setMessage(getString(R.string.delete_invoice, invoice.getDriverName(),
                        invoice.getDepartureAddress(), invoice.getDestinationAddress()))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", invoice.getId());
                        new AdminOrderCancelTask(InvoicesListActivity.this) {
                            @Override
                            protected void onSucceed(Void o) {
                                Void result = o;
                                handleResult(result);
                            }

                            protected void handleResult(Void result) {
                                super.onSucceed(result);
                                for (int i = 0; i < mAdapter.getCount(); i++) {
                                    InvoiceListData item = (InvoiceListData) mAdapter.getItem(i);
                                    // Comparing the ids' string forms matches equal ids whatever
                                    // their declared type.
                                    if (String.valueOf(item.getId()).equals(String.valueOf(invoice.getId()))) {
                                        mAdapter.removeItem(i);
                                        // Stops at the first match, so only one row is removed.
                                        break;
                                    }
                                }
                            }
                        }.execute(new HttpTask(params));
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onEvent(Object event) {
        // The event's content is ignored: paging restarts at 1, mIsClearData marks the list to be
        // replaced, and load-more is re-enabled in case a short page had turned it off.
        mPageNumber = 1L;
        mIsClearData = true;
        queryData(true, getHashMapParams());
        mSlvData.setRefreshFooterEnable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InvoiceObservableManager.getInstance().removeListener(this);
    }

}
