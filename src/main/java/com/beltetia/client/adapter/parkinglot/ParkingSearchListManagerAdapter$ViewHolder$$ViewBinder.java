/*
 * Links the manager row holder's three TextViews (manager, phone, lot name) to views found by id,
 * and requires each to exist in the row. unbind sets them back to null so the holder drops its
 * view references.
 */
package com.beltetia.client.adapter.parkinglot;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingSearchListManagerAdapter$ViewHolder$$ViewBinder<T extends ParkingSearchListManagerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_parking_manager, "field 'mTvParkingManager'");
    target.mTvParkingManager = finder.castView(view, R.id.tv_parking_manager, "field 'mTvParkingManager'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
    // castView turns each found View into the TextView field type.
    view = finder.findRequiredView(source, R.id.tv_parking_name, "field 'mTvParkingName'");
    target.mTvParkingName = finder.castView(view, R.id.tv_parking_name, "field 'mTvParkingName'");
  }

  @Override public void unbind(T target) {
    target.mTvParkingManager = null;
    target.mTvPhone = null;
    target.mTvParkingName = null;
  }
}
