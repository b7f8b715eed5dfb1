/*
 * Fills the holder's three driver text views by looking up their ids in the source view, and
 * clears them again on unbind.
 */
package com.beltetia.client.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class DriverGuaranteeAdapter$ViewHolder$$ViewBinder<T extends DriverGuaranteeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent from the layout, and the quoted field name is
    // used in that failure message.
    view = finder.findRequiredView(source, R.id.tv_driver_real_name, "field 'tvDriverRealName'");
    target.tvDriverRealName = finder.castView(view, R.id.tv_driver_real_name, "field 'tvDriverRealName'");
    view = finder.findRequiredView(source, R.id.tv_driver_user_name, "field 'tvDriverUserName'");
    target.tvDriverUserName = finder.castView(view, R.id.tv_driver_user_name, "field 'tvDriverUserName'");
    view = finder.findRequiredView(source, R.id.tv_driver_phone, "field 'tvDriverPhone'");
    target.tvDriverPhone = finder.castView(view, R.id.tv_driver_phone, "field 'tvDriverPhone'");
  }

  /**
   * Setting the fields to null drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.tvDriverRealName = null;
    target.tvDriverUserName = null;
    target.tvDriverPhone = null;
  }
}
