/*
 * Wires the activity's view fields to the inflated layout and releases them again. bind runs one
 * find-then-cast step per field, sixteen in all, and unbind clears the same sixteen fields, so a
 * field added to one method needs a matching line in the other. ButterKnife.bind(this) in the
 * activity's onCreate drives bind, which is why it must run after setContentView has inflated the
 * layout.
 */
package com.beltetia.client.activity.parkinglot;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.view.WrapHeightGridView;

/**
 * The type bound on T lets one binder serve the abstract activity and every subclass of it. It
 * writes the activity's package-private fields directly, which works because both classes sit in
 * the same package.
 */
public class ParkingLotFeeSettingBaseActivity$$ViewBinder<T extends com.beltetia.client.activity.parkinglot.ParkingLotFeeSettingBaseActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout lacking any of these ids fails at bind time
   * with an error naming the field from the description string, rather than leaving a null field
   * to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view under source, then castView checks it against the declared
    // widget type and reports the same description on a mismatch, e.g. a layout whose title view
    // is not a TextView.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = (ImageView) finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    // The delete button field is bound to the btnPadHistory id, so the layout must provide that id
    // for the button.
    view = finder.findRequiredView(source, R.id.btnPadHistory, "field 'mBtnDelteFeeRule'");
    target.mBtnDelteFeeRule = (Button) finder.castView(view, R.id.btnPadHistory, "field 'mBtnDelteFeeRule'");
    view = finder.findRequiredView(source, R.id.et_parking_name, "field 'mEtParkingName'");
    target.mEtParkingName = (EditText) finder.castView(view, R.id.et_parking_name, "field 'mEtParkingName'");
    view = finder.findRequiredView(source, R.id.et_rule_name, "field 'mEtRuleName'");
    target.mEtRuleName = (EditText) finder.castView(view, R.id.et_rule_name, "field 'mEtRuleName'");
    view = finder.findRequiredView(source, R.id.et_vehicle_length, "field 'mEtVehicleLength'");
    target.mEtVehicleLength = (EditText) finder.castView(view, R.id.et_vehicle_length, "field 'mEtVehicleLength'");
    view = finder.findRequiredView(source, R.id.img_vehicle_length, "field 'mImgVehicleLength'");
    target.mImgVehicleLength = (ImageView) finder.castView(view, R.id.img_vehicle_length, "field 'mImgVehicleLength'");
    view = finder.findRequiredView(source, R.id.vehicle_length_GridView, "field 'mVehicleLengthGridView'");
    target.mVehicleLengthGridView = (WrapHeightGridView) finder.castView(view, R.id.vehicle_length_GridView, "field 'mVehicleLengthGridView'");
    view = finder.findRequiredView(source, R.id.et_discount, "field 'mEtDiscount'");
    target.mEtDiscount = (EditText) finder.castView(view, R.id.et_discount, "field 'mEtDiscount'");
    view = finder.findRequiredView(source, R.id.rg_phone_required, "field 'mRgPhoneRequired'");
    target.mRgPhoneRequired = (RadioGroup) finder.castView(view, R.id.rg_phone_required, "field 'mRgPhoneRequired'");
    view = finder.findRequiredView(source, R.id.tv_custom_fee_hint, "field 'mTvCustomFeeHint'");
    target.mTvCustomFeeHint = (TextView) finder.castView(view, R.id.tv_custom_fee_hint, "field 'mTvCustomFeeHint'");
    view = finder.findRequiredView(source, R.id.ll_custom_fee, "field 'mLlCustomFee'");
    target.mLlCustomFee = (LinearLayout) finder.castView(view, R.id.ll_custom_fee, "field 'mLlCustomFee'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = (Button) finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view = finder.findRequiredView(source, R.id.sp_deductible, "field 'mSpDeductible'");
    target.mSpDeductible = (Spinner) finder.castView(view, R.id.sp_deductible, "field 'mSpDeductible'");
    view = finder.findRequiredView(source, R.id.et_deductible_price, "field 'mEtDeductiblePrice'");
    target.mEtDeductiblePrice = (EditText) finder.castView(view, R.id.et_deductible_price, "field 'mEtDeductiblePrice'");
    view = finder.findRequiredView(source, R.id.tv_deductible_unit, "field 'mTvDeductibleUnit'");
    target.mTvDeductibleUnit = (TextView) finder.castView(view, R.id.tv_deductible_unit, "field 'mTvDeductibleUnit'");
  }

  /**
   * Nulling the references lets the views be collected once the activity is unbound; any code that
   * touches these fields afterwards sees null.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackImageView = null;
    target.mBtnDelteFeeRule = null;
    target.mEtParkingName = null;
    target.mEtRuleName = null;
    target.mEtVehicleLength = null;
    target.mImgVehicleLength = null;
    target.mVehicleLengthGridView = null;
    target.mEtDiscount = null;
    target.mRgPhoneRequired = null;
    target.mTvCustomFeeHint = null;
    target.mLlCustomFee = null;
    target.mBtnSubmit = null;
    target.mSpDeductible = null;
    target.mEtDeductiblePrice = null;
    target.mTvDeductibleUnit = null;
  }
}
