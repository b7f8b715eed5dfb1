/*
 * Wires the three text views of a park list row into a LogisticsParkAdapter.ViewHolder and clears
 * them again. bind looks up each view by id in the source, casts it to the field's type and
 * assigns it; the quoted field names label the error raised when a required view is missing.
 */
package com.beltetia.client.activity.custom_manager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class LogisticsParkAdapter$ViewHolder$$ViewBinder<T extends LogisticsParkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_logistics_park_name, "field 'mTvLogisticsParkName'");
    target.mTvLogisticsParkName = finder.castView(view, R.id.tv_logistics_park_name, "field 'mTvLogisticsParkName'");
    view = finder.findRequiredView(source, R.id.tv_logistics_park_place, "field 'mTvLogisticsParkPlace'");
    target.mTvLogisticsParkPlace = finder.castView(view, R.id.tv_logistics_park_place, "field 'mTvLogisticsParkPlace'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
    target.mTvDistance = finder.castView(view, R.id.tv_distance, "field 'mTvDistance'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the row views be released.
    target.mTvLogisticsParkName = null;
    target.mTvLogisticsParkPlace = null;
    target.mTvDistance = null;
  }
}
