/*
 * Connects the parking lot manager form's layout views to ParkingLotManagerActivity's fields
 * through ButterKnife's finder, and drops them again. bind looks up each of seven ids as a
 * required view and casts it to the field's declared type. unbind sets the same seven fields back
 * to null. bind must therefore run before the activity touches these fields.
 */
package com.beltetia.client.activity.parkinglot;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingLotManagerActivity$$ViewBinder<T extends ParkingLotManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call carries a description naming the field, which ButterKnife uses in
   * its error when the id is missing from the layout. castView then checks the found view against
   * the field's type (EditText or Button).
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_parking_name, "field 'mParkingNameEditText'");
    target.mParkingNameEditText = finder.castView(view, R.id.et_parking_name, "field 'mParkingNameEditText'");
    view = finder.findRequiredView(source, R.id.et_username, "field 'mUserNameEditText'");
    target.mUserNameEditText = finder.castView(view, R.id.et_username, "field 'mUserNameEditText'");
    view = finder.findRequiredView(source, R.id.et_contact, "field 'mContactEditText'");
    target.mContactEditText = finder.castView(view, R.id.et_contact, "field 'mContactEditText'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhoneEditText'");
    target.mPhoneEditText = finder.castView(view, R.id.et_phone, "field 'mPhoneEditText'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.btn_submit, "field 'mSubmitButton'");
    view = finder.findRequiredView(source, R.id.btn_choose, "field 'mChooseParking'");
    target.mChooseParking = finder.castView(view, R.id.btn_choose, "field 'mChooseParking'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mPasswordEditText'");
    target.mPasswordEditText = finder.castView(view, R.id.et_password, "field 'mPasswordEditText'");
  }

  /**
   * Clears exactly the fields that bind assigned, so the activity keeps no references to views
   * that are gone.
   */
  @Override public void unbind(T target) {
    target.mParkingNameEditText = null;
    target.mUserNameEditText = null;
    target.mContactEditText = null;
    target.mPhoneEditText = null;
    target.mSubmitButton = null;
    target.mChooseParking = null;
    target.mPasswordEditText = null;
  }
}
