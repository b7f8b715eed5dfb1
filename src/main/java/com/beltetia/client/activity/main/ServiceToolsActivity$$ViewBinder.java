/*
 * Binds the three entry views of ServiceToolsActivity by id in bind and nulls them in unbind. The
 * fields are plain View, so each found view is assigned without a cast, and a missing id fails
 * inside findRequiredView.
 */
package com.beltetia.client.activity.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.beltetia.client.R;

public class ServiceToolsActivity$$ViewBinder<T extends com.beltetia.client.activity.main.ServiceToolsActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_car_loan_cal, "field 'mCarLoanCal'");
    target.mCarLoanCal = view;
    view = finder.findRequiredView(source, R.id.layout_mile_cal, "field 'mMileCal'");
    target.mMileCal = view;
    view = finder.findRequiredView(source, R.id.layout_car_ins_cal, "field 'mCarInsCal'");
    target.mCarInsCal = view;
  }

  @Override
  public void unbind(T target) {
    target.mCarLoanCal = null;
    target.mMileCal = null;
    target.mCarInsCal = null;
  }
}
