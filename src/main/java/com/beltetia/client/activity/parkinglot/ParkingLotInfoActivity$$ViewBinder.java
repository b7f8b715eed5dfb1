/*
 * Connects the widgets of an inflated parking lot form to the fields of a ParkingLotInfoActivity,
 * and later drops those references. bind looks up 25 views by resource id inside the given source
 * and casts each one to its field's declared type, in a fixed order. unbind sets the same 25
 * fields back to null. Both methods work on the same set of fields, so a field added to one must
 * also be added to the other.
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
import com.beltetia.client.view.RegionSelector;

/**
 * The type parameter lets one binder serve ParkingLotInfoActivity and any subclass of it. Every
 * assignment writes an inherited field of the target, so none of those fields can be private.
 */
public class ParkingLotInfoActivity$$ViewBinder<T extends ParkingLotInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses ButterKnife's findRequiredView, so a missing id in the source makes bind
   * throw instead of leaving a null field. The quoted string only names the field in that error
   * message. castView then turns the found View into the field's type, and fails with the same
   * description if the layout holds a widget of another class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Id names and field names do not always match: et_user_account feeds the owner field and
    // rg_hotel feeds the hotel group. Pair each lookup with its assignment by the id passed to
    // both calls, not by spelling.
    view = finder.findRequiredView(source, R.id.et_user_account, "field 'mParkingOwnerEditText'");
    target.mParkingOwnerEditText = finder.castView(view, R.id.et_user_account, "field 'mParkingOwnerEditText'");
    view = finder.findRequiredView(source, R.id.btn_choose, "field 'mChooseBossButton'");
    target.mChooseBossButton = finder.castView(view, R.id.btn_choose, "field 'mChooseBossButton'");
    view = finder.findRequiredView(source, R.id.et_parking_name, "field 'mParkingNameEditText'");
    target.mParkingNameEditText = finder.castView(view, R.id.et_parking_name, "field 'mParkingNameEditText'");
    view = finder.findRequiredView(source, R.id.et_contactor, "field 'mContactEditText'");
    target.mContactEditText = finder.castView(view, R.id.et_contactor, "field 'mContactEditText'");
    view = finder.findRequiredView(source, R.id.et_contactor_phone, "field 'mPhoneEditText'");
    target.mPhoneEditText = finder.castView(view, R.id.et_contactor_phone, "field 'mPhoneEditText'");
    view = finder.findRequiredView(source, R.id.et_contactor_tel, "field 'mTelEditText'");
    target.mTelEditText = finder.castView(view, R.id.et_contactor_tel, "field 'mTelEditText'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mAddressEditText'");
    target.mAddressEditText = finder.castView(view, R.id.et_address, "field 'mAddressEditText'");
    view = finder.findRequiredView(source, R.id.btn_use_locate_address, "field 'mLocalAddressButton'");
    target.mLocalAddressButton = finder.castView(view, R.id.btn_use_locate_address, "field 'mLocalAddressButton'");
    view = finder.findRequiredView(source, R.id.btn_choose_address, "field 'mOtherAddressButton'");
    target.mOtherAddressButton = finder.castView(view, R.id.btn_choose_address, "field 'mOtherAddressButton'");
    // RegionSelector is a project view, so the layout element with id regionSelector must be that
    // class or a subclass for castView to succeed.
    view = finder.findRequiredView(source, R.id.regionSelector, "field 'mRegionSelector'");
    target.mRegionSelector = finder.castView(view, R.id.regionSelector, "field 'mRegionSelector'");
    view = finder.findRequiredView(source, R.id.et_parking_description, "field 'mDescriptionEditText'");
    target.mDescriptionEditText = finder.castView(view, R.id.et_parking_description, "field 'mDescriptionEditText'");
    view = finder.findRequiredView(source, R.id.et_amount, "field 'mAmountEditText'");
    target.mAmountEditText = finder.castView(view, R.id.et_amount, "field 'mAmountEditText'");
    view = finder.findRequiredView(source, R.id.img_parking_homepage, "field 'mHomepageImageView'");
    target.mHomepageImageView = finder.castView(view, R.id.img_parking_homepage, "field 'mHomepageImageView'");
    view = finder.findRequiredView(source, R.id.img_parking_sign, "field 'mSignImageView'");
    target.mSignImageView = finder.castView(view, R.id.img_parking_sign, "field 'mSignImageView'");
    view = finder.findRequiredView(source, R.id.img_parking_inner, "field 'mInnerImageView'");
    target.mInnerImageView = finder.castView(view, R.id.img_parking_inner, "field 'mInnerImageView'");
    view = finder.findRequiredView(source, R.id.tv_locate_address, "field 'mLocateAddressTextView'");
    target.mLocateAddressTextView = finder.castView(view, R.id.tv_locate_address, "field 'mLocateAddressTextView'");
    view = finder.findRequiredView(source, R.id.rg_hotel, "field 'mHasHotelRadioGroup'");
    target.mHasHotelRadioGroup = finder.castView(view, R.id.rg_hotel, "field 'mHasHotelRadioGroup'");
    view = finder.findRequiredView(source, R.id.rg_oil_station, "field 'mRgHasOilStation'");
    target.mRgHasOilStation = finder.castView(view, R.id.rg_oil_station, "field 'mRgHasOilStation'");
    view = finder.findRequiredView(source, R.id.rg_repair, "field 'mRgHasRePair'");
    target.mRgHasRePair = finder.castView(view, R.id.rg_repair, "field 'mRgHasRePair'");
    view = finder.findRequiredView(source, R.id.rg_pickup_service, "field 'mRgHasPickup'");
    target.mRgHasPickup = finder.castView(view, R.id.rg_pickup_service, "field 'mRgHasPickup'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.btn_submit, "field 'mSubmitButton'");
    view = finder.findRequiredView(source, R.id.et_max_parking_lenght, "field 'mEtMaxParkingLenght'");
    target.mEtMaxParkingLenght = finder.castView(view, R.id.et_max_parking_lenght, "field 'mEtMaxParkingLenght'");
    view = finder.findRequiredView(source, R.id.img_vehicle_length, "field 'mImgVehicleLenght'");
    target.mImgVehicleLenght = finder.castView(view, R.id.img_vehicle_length, "field 'mImgVehicleLenght'");
    view = finder.findRequiredView(source, R.id.ll_qr_code, "field 'mLlQRCode'");
    target.mLlQRCode = finder.castView(view, R.id.ll_qr_code, "field 'mLlQRCode'");
    // This is the last lookup. Order has no effect on the result, because each pair of calls
    // touches only its own field.
    view = finder.findRequiredView(source, R.id.sp_free_rule_type, "field 'mSpFreeRuleType'");
    target.mSpFreeRuleType = finder.castView(view, R.id.sp_free_rule_type, "field 'mSpFreeRuleType'");
  }

  /**
   * Clearing every bound field lets the view tree be released while the target object lives on.
   * Any later use of these fields throws NullPointerException, so target code must not touch them
   * after unbind.
   */
  @Override public void unbind(T target) {
    target.mParkingOwnerEditText = null;
    target.mChooseBossButton = null;
    target.mParkingNameEditText = null;
    target.mContactEditText = null;
    target.mPhoneEditText = null;
    target.mTelEditText = null;
    target.mAddressEditText = null;
    target.mLocalAddressButton = null;
    target.mOtherAddressButton = null;
    target.mRegionSelector = null;
    target.mDescriptionEditText = null;
    target.mAmountEditText = null;
    target.mHomepageImageView = null;
    target.mSignImageView = null;
    target.mInnerImageView = null;
    target.mLocateAddressTextView = null;
    target.mHasHotelRadioGroup = null;
    target.mRgHasOilStation = null;
    target.mRgHasRePair = null;
    target.mRgHasPickup = null;
    target.mSubmitButton = null;
    target.mEtMaxParkingLenght = null;
    target.mImgVehicleLenght = null;
    target.mLlQRCode = null;
    target.mSpFreeRuleType = null;
  }
}
