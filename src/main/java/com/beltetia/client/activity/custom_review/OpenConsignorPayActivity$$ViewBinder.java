/*
 * Fills and clears the single view field of OpenConsignorPayActivity: bind finds tv_enable in the
 * source, casts it and assigns mTvEnable, failing with the quoted field name if it is absent;
 * unbind sets the field back to null.
 */
package com.beltetia.client.activity.custom_review;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class OpenConsignorPayActivity$$ViewBinder<T extends OpenConsignorPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_enable, "field 'mTvEnable'");
    target.mTvEnable = finder.castView(view, R.id.tv_enable, "field 'mTvEnable'");
  }

  @Override
  public void unbind(T target) {
    target.mTvEnable = null;
  }
}
