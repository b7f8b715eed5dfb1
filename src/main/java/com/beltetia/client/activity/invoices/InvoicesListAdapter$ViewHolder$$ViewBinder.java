/*
 * Binds the seven views of an invoice list row to an InvoicesListAdapter.ViewHolder. bind finds
 * each id in the source view, casts it to the field's type and stores it. unbind nulls the same
 * seven fields so the holder no longer keeps the row's views.
 */
package com.beltetia.client.activity.invoices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class InvoicesListAdapter$ViewHolder$$ViewBinder<T extends InvoicesListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing one of these ids fails here rather than leaving a
   * null field. The quoted text names the field in that error message, and also in the message for
   * a view of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = finder.castView(view, R.id.tv_status, "field 'mTvStatus'");
    view = finder.findRequiredView(source, R.id.tv_carrier_destination, "field 'mTvCarrierDestination'");
    target.mTvCarrierDestination = finder.castView(view, R.id.tv_carrier_destination, "field 'mTvCarrierDestination'");
    view = finder.findRequiredView(source, R.id.tv_consign_company, "field 'mTvConsignCompany'");
    target.mTvConsignCompany = finder.castView(view, R.id.tv_consign_company, "field 'mTvConsignCompany'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tv_time, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = finder.castView(view, R.id.tv_money, "field 'mTvMoney'");
    view = finder.findRequiredView(source, R.id.tv_invoice_express_info, "field 'mTvInvoiceExpressInfo'");
    target.mTvInvoiceExpressInfo = finder.castView(view, R.id.tv_invoice_express_info, "field 'mTvInvoiceExpressInfo'");
    view = finder.findRequiredView(source, R.id.img_delete, "field 'mImgDelete'");
    target.mImgDelete = finder.castView(view, R.id.img_delete, "field 'mImgDelete'");
  }

  /**
   * Must clear exactly the fields that bind sets. A field added to bind but not here would keep
   * its view referenced after unbind.
   */
  @Override public void unbind(T target) {
    target.mTvStatus = null;
    target.mTvCarrierDestination = null;
    target.mTvConsignCompany = null;
    target.mTvTime = null;
    target.mTvMoney = null;
    target.mTvInvoiceExpressInfo = null;
    target.mImgDelete = null;
  }
}
