/*
 * Binds the single package option view into mTvParkPackage by resource id and clears it again on
 * unbind.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkPackageSelectionActivity$$ViewBinder<T extends ParkPackageSelectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ckb_park_package_1, "field 'mTvParkPackage'");
    target.mTvParkPackage = finder.castView(view, R.id.ckb_park_package_1, "field 'mTvParkPackage'");
  }

  @Override public void unbind(T target) {
    target.mTvParkPackage = null;
  }
}
