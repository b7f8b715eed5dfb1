/*
 * Binds and unbinds the ten view fields of EnterPriseAddGpsVehicleActivity for ButterKnife. bind
 * looks up each view by resource id in the given source and casts it to the field's type. unbind
 * sets the same fields back to null.
 */
package com.beltetia.client.activity.enterprise_users;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.view.PlateNumberBoardView;

public class EnterPriseAddGpsVehicleActivity$$ViewBinder<T extends EnterPriseAddGpsVehicleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent from the layout, and castView fails when the view
   * has the wrong type. The quoted field description identifies the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_plate_type, "field 'mTvPlateType'");
    target.mTvPlateType = finder.castView(view, R.id.tv_plate_type, "field 'mTvPlateType'");
    view = finder.findRequiredView(source, R.id.rl_plate_type, "field 'mRlPlateType'");
    target.mRlPlateType = finder.castView(view, R.id.rl_plate_type, "field 'mRlPlateType'");
    view = finder.findRequiredView(source, R.id.et_plate_number, "field 'mEtPlateNumber'");
    target.mEtPlateNumber = finder.castView(view, R.id.et_plate_number, "field 'mEtPlateNumber'");
    view = finder.findRequiredView(source, R.id.et_vehicle_type, "field 'mEtVehicleType'");
    target.mEtVehicleType = finder.castView(view, R.id.et_vehicle_type, "field 'mEtVehicleType'");
    view = finder.findRequiredView(source, R.id.iv_vehicle_type, "field 'mIvVehicleType'");
    target.mIvVehicleType = finder.castView(view, R.id.iv_vehicle_type, "field 'mIvVehicleType'");
    view = finder.findRequiredView(source, R.id.et_vehicle_length, "field 'mEtVehicleLength'");
    target.mEtVehicleLength = finder.castView(view, R.id.et_vehicle_length, "field 'mEtVehicleLength'");
    view = finder.findRequiredView(source, R.id.iv_vehicle_length, "field 'mIvVehicleLength'");
    target.mIvVehicleLength = finder.castView(view, R.id.iv_vehicle_length, "field 'mIvVehicleLength'");
    view = finder.findRequiredView(source, R.id.et_weight, "field 'mEtWeight'");
    target.mEtWeight = finder.castView(view, R.id.et_weight, "field 'mEtWeight'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view = finder.findRequiredView(source, R.id.plate_num_view, "field 'mPlateNumView'");
    target.mPlateNumView = finder.castView(view, R.id.plate_num_view, "field 'mPlateNumView'");
  }

  /**
   * This method clears exactly the fields that bind sets, so the activity holds no view references
   * after unbinding. A field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.mTvPlateType = null;
    target.mRlPlateType = null;
    target.mEtPlateNumber = null;
    target.mEtVehicleType = null;
    target.mIvVehicleType = null;
    target.mEtVehicleLength = null;
    target.mIvVehicleLength = null;
    target.mEtWeight = null;
    target.mBtnSubmit = null;
    target.mPlateNumView = null;
  }
}
