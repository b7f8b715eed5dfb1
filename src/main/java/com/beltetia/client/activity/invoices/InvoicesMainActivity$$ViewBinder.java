/*
 * Binds the invoice main screen's views and click handlers to an InvoicesMainActivity. bind stores
 * the title, back button, add and track entries and to-be-done counter. It attaches debouncing
 * click listeners that call backImageViewOnclick, addInvoice and trackInvoices. unbind nulls the
 * five view fields.
 */
package com.beltetia.client.activity.invoices;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class InvoicesMainActivity$$ViewBinder<T extends InvoicesMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView' and method 'backImageViewOnclick'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before its reset
    // runs, so a double tap does not start the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.backImageViewOnclick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_add_invoices, "field 'mLlAddInvoices' and method 'addInvoice'");
    target.mLlAddInvoices = finder.castView(view, R.id.ll_add_invoices, "field 'mLlAddInvoices'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.addInvoice();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_track_invoice, "field 'mLlTrackInvoice' and method 'trackInvoices'");
    target.mLlTrackInvoice = finder.castView(view, R.id.ll_track_invoice, "field 'mLlTrackInvoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.trackInvoices();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_to_be_done, "field 'mTvToBeDone'");
    target.mTvToBeDone = finder.castView(view, R.id.tv_to_be_done, "field 'mTvToBeDone'");
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on the views, which still
   * reference the target.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBackImageView = null;
    target.mLlAddInvoices = null;
    target.mLlTrackInvoice = null;
    target.mTvToBeDone = null;
  }
}
