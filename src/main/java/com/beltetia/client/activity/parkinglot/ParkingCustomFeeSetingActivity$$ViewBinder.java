/*
 * Binds the ten views of the custom fee form to fields of a ParkingCustomFeeSetingActivity by
 * resource id, and clears them again. bind looks up each id in source and casts the view to the
 * field's type. unbind nulls the same ten fields.
 */
package com.beltetia.client.activity.parkinglot;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingCustomFeeSetingActivity$$ViewBinder<T extends com.beltetia.client.activity.parkinglot.ParkingCustomFeeSetingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes the required lookup throw, naming the field from the quoted text, so the
   * layout must contain all ten ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.et_parking_name, "field 'mParkingNameEditText'");
    target.mParkingNameEditText = finder.castView(view, R.id.et_parking_name, "field 'mParkingNameEditText'");
    view = finder.findRequiredView(source, R.id.et_rule_name, "field 'mRuleNameEditText'");
    target.mRuleNameEditText = finder.castView(view, R.id.et_rule_name, "field 'mRuleNameEditText'");
    view = finder.findRequiredView(source, R.id.et_contacts_name, "field 'mContactsNameEditText'");
    target.mContactsNameEditText = finder.castView(view, R.id.et_contacts_name, "field 'mContactsNameEditText'");
    view = finder.findRequiredView(source, R.id.et_contacts_phone, "field 'mContactsPhoneEditText'");
    target.mContactsPhoneEditText = finder.castView(view, R.id.et_contacts_phone, "field 'mContactsPhoneEditText'");
    view = finder.findRequiredView(source, R.id.et_rule_des, "field 'mRuleDescriptionEditText'");
    target.mRuleDescriptionEditText = finder.castView(view, R.id.et_rule_des, "field 'mRuleDescriptionEditText'");
    // The rule image view's tag is read by the activity to tell a real picture from the default
    // one; only the view is bound here.
    view = finder.findRequiredView(source, R.id.rule_image, "field 'mRuleImageView'");
    target.mRuleImageView = finder.castView(view, R.id.rule_image, "field 'mRuleImageView'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.btn_submit, "field 'mSubmitButton'");
    view = finder.findRequiredView(source, R.id.btn_take_photo, "field 'mBtnTakePhoto'");
    target.mBtnTakePhoto = finder.castView(view, R.id.btn_take_photo, "field 'mBtnTakePhoto'");
  }

  /**
   * Nulls exactly the fields bind assigns; keep both lists in step when adding a view.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mBackImageView = null;
    target.mParkingNameEditText = null;
    target.mRuleNameEditText = null;
    target.mContactsNameEditText = null;
    target.mContactsPhoneEditText = null;
    target.mRuleDescriptionEditText = null;
    target.mRuleImageView = null;
    target.mSubmitButton = null;
    target.mBtnTakePhoto = null;
  }
}
