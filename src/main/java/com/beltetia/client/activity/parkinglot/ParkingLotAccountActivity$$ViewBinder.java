/*
 * Connects the account form's widgets to the activity's fields. bind looks up thirteen layout ids
 * in the source, casts each view to its field's type and assigns it. unbind sets the same thirteen
 * fields back to null, so the two lists must name the same fields in step.
 */
package com.beltetia.client.activity.parkinglot;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingLotAccountActivity$$ViewBinder<T extends ParkingLotAccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field uses one findRequiredView then castView pair, and the single local view variable is
   * reused for every lookup. The quoted text names the field so that a missing view or a view of
   * the wrong type can be reported against it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so a layout without et_user_name makes binding fail instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'mEtUserName'");
    target.mEtUserName = finder.castView(view, R.id.et_user_name, "field 'mEtUserName'");
    view = finder.findRequiredView(source, R.id.et_contactor, "field 'mContactorEditText'");
    target.mContactorEditText = finder.castView(view, R.id.et_contactor, "field 'mContactorEditText'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mPhoneEditText'");
    target.mPhoneEditText = finder.castView(view, R.id.et_phone, "field 'mPhoneEditText'");
    view = finder.findRequiredView(source, R.id.ll_code, "field 'mCodeLayout'");
    target.mCodeLayout = finder.castView(view, R.id.ll_code, "field 'mCodeLayout'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'mVerifyCodeEditText'");
    target.mVerifyCodeEditText = finder.castView(view, R.id.et_verify_code, "field 'mVerifyCodeEditText'");
    view = finder.findRequiredView(source, R.id.btn_VerificationCode, "field 'mVerifyCodeButton'");
    target.mVerifyCodeButton = finder.castView(view, R.id.btn_VerificationCode, "field 'mVerifyCodeButton'");
    view = finder.findRequiredView(source, R.id.et_companyName, "field 'mCompanyNameEditText'");
    target.mCompanyNameEditText = finder.castView(view, R.id.et_companyName, "field 'mCompanyNameEditText'");
    // The region selector is bound the same way as the plain widgets, and castView gives it the
    // RegionSelector type its field declares.
    view = finder.findRequiredView(source, R.id.regionSelector, "field 'mRegionSelector'");
    target.mRegionSelector = finder.castView(view, R.id.regionSelector, "field 'mRegionSelector'");
    view = finder.findRequiredView(source, R.id.et_idcard, "field 'mIdCardEditText'");
    target.mIdCardEditText = finder.castView(view, R.id.et_idcard, "field 'mIdCardEditText'");
    view = finder.findRequiredView(source, R.id.btn_CheckNameAndIdCard, "field 'mCheckNameAndIdButton'");
    target.mCheckNameAndIdButton = finder.castView(view, R.id.btn_CheckNameAndIdCard, "field 'mCheckNameAndIdButton'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mAddressEditText'");
    target.mAddressEditText = finder.castView(view, R.id.et_address, "field 'mAddressEditText'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mSubmitButton'");
    target.mSubmitButton = finder.castView(view, R.id.btn_submit, "field 'mSubmitButton'");
    view = finder.findRequiredView(source, R.id.btn_check_username, "field 'mBtnCheckUserName'");
    target.mBtnCheckUserName = finder.castView(view, R.id.btn_check_username, "field 'mBtnCheckUserName'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order, so the activity no longer refers
   * to its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mEtUserName = null;
    target.mContactorEditText = null;
    target.mPhoneEditText = null;
    target.mCodeLayout = null;
    target.mVerifyCodeEditText = null;
    target.mVerifyCodeButton = null;
    target.mCompanyNameEditText = null;
    target.mRegionSelector = null;
    target.mIdCardEditText = null;
    target.mCheckNameAndIdButton = null;
    target.mAddressEditText = null;
    target.mSubmitButton = null;
    target.mBtnCheckUserName = null;
  }
}
