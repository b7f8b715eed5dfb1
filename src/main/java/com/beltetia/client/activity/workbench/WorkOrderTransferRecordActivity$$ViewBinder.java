/*
 * Binds the transfer-record list view of WorkOrderTransferRecordActivity by id into its mListView
 * field, and clears that field on unbind.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class WorkOrderTransferRecordActivity$$ViewBinder<T extends com.beltetia.client.activity.workbench.WorkOrderTransferRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This is a required view: a missing id is reported with the field name rather than
        // leaving the field null.
        view = finder.findRequiredView(source, R.id.lv_work_order_transfer_record, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_work_order_transfer_record, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
