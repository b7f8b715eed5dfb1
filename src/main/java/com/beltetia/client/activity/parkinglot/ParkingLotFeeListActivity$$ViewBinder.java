/*
 * Attaches the six views of the parking fee list screen to the matching fields of a
 * ParkingLotFeeListActivity, and detaches them again. bind must run before any code reads those
 * fields. unbind clears the same six fields.
 */
package com.beltetia.client.activity.parkinglot;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingLotFeeListActivity$$ViewBinder<T extends com.beltetia.client.activity.parkinglot.ParkingLotFeeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id in the source and cast to the field's type. The quoted text
    // names the field in ButterKnife's error when the id is absent.
    view = finder.findRequiredView(source, R.id.rg_parking_fee, "field 'mParkingFeeRadioGroup'");
    target.mParkingFeeRadioGroup = finder.castView(view, R.id.rg_parking_fee, "field 'mParkingFeeRadioGroup'");
    view = finder.findRequiredView(source, R.id.lv_data, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_data, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mNoDateTextView'");
    target.mNoDateTextView = finder.castView(view, R.id.tv_no_data, "field 'mNoDateTextView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.btnPadHistory, "field 'mBtnNew'");
    target.mBtnNew = finder.castView(view, R.id.btnPadHistory, "field 'mBtnNew'");
  }

  @Override
  public void unbind(T target) {
    // Resets the fields in the same order that bind set them.
    target.mParkingFeeRadioGroup = null;
    target.mListView = null;
    target.mNoDateTextView = null;
    target.mTitleTextView = null;
    target.mBackImageView = null;
    target.mBtnNew = null;
  }
}
