/*
 * Binds a ReportedListAdapter.ViewHolder's four view fields to views in a row, and clears them
 * again. bind looks up each id in source with findRequiredView, which fails when the id is absent,
 * then casts the view to the field's type.
 */
package com.beltetia.client.adapter.workbench;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ReportedListAdapter$ViewHolder$$ViewBinder<T extends ReportedListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.instruction, "field 'instruction'");
    target.instruction = finder.castView(view, R.id.instruction, "field 'instruction'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  /**
   * Sets every bound field back to null so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.content = null;
    target.status = null;
    target.instruction = null;
    target.time = null;
  }
}
