/*
 * Wires the four TextViews of an owner-list row holder to their views by resource id, and clears
 * them on unbind. findRequiredView expects each id to exist in the source view, and castView
 * converts it to the field's TextView type. The quoted field name identifies the failing field if
 * a view is missing.
 */
package com.beltetia.client.adapter.parkinglot;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingSearchListAccountAdapter$ViewHolder$$ViewBinder<T extends ParkingSearchListAccountAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_parking_account, "field 'mTvParkingAccount'");
    target.mTvParkingAccount = finder.castView(view, R.id.tv_parking_account, "field 'mTvParkingAccount'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'mTvCompanyName'");
    target.mTvCompanyName = finder.castView(view, R.id.tv_company_name, "field 'mTvCompanyName'");
  }

  /**
   * Nulls each field so the holder keeps no reference to the row's views.
   */
  @Override public void unbind(T target) {
    target.mTvParkingAccount = null;
    target.mTvPhone = null;
    target.mTvAddress = null;
    target.mTvCompanyName = null;
  }
}
