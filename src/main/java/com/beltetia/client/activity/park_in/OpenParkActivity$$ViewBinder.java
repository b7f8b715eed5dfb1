/*
 * Connects OpenParkActivity's view fields to the views of its inflated layout through ButterKnife.
 * bind runs once per binding and looks up each id in the given source. It casts each view to the
 * declared type of its field and stores it on the target. unbind clears the same eighteen fields
 * so the activity no longer holds its views. The two methods must stay in step: a field bound in
 * one and not cleared in the other keeps its view referenced after unbinding.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class OpenParkActivity$$ViewBinder<T extends com.beltetia.client.activity.park_in.OpenParkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up a required view by id, then casts it to the field's declared type.
   * The quoted text names the field so that a missing view or a wrong cast reports which field
   * failed. findRequiredView fails instead of returning null, so a layout without any of these ids
   * stops binding at that field. Adding a bound field means adding a pair here and a matching line
   * in unbind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.et_park_package, "field 'mParkPackage'");
    target.mParkPackage = finder.castView(view, R.id.et_park_package, "field 'mParkPackage'");
    view = finder.findRequiredView(source, R.id.et_park_name, "field 'mEtParkName'");
    target.mEtParkName = finder.castView(view, R.id.et_park_name, "field 'mEtParkName'");
    view = finder.findRequiredView(source, R.id.et_park_account_name, "field 'mEtParkAccountName'");
    target.mEtParkAccountName = finder.castView(view, R.id.et_park_account_name, "field 'mEtParkAccountName'");
    view = finder.findRequiredView(source, R.id.et_park_account_phone, "field 'mEtParkAccountPhone'");
    target.mEtParkAccountPhone = finder.castView(view, R.id.et_park_account_phone, "field 'mEtParkAccountPhone'");
    view = finder.findRequiredView(source, R.id.et_CodeEditText, "field 'mEtParkCode'");
    target.mEtParkCode = finder.castView(view, R.id.et_CodeEditText, "field 'mEtParkCode'");
    view = finder.findRequiredView(source, R.id.getVerificationCode, "field 'mBtVerificationCode'");
    target.mBtVerificationCode = finder.castView(view, R.id.getVerificationCode, "field 'mBtVerificationCode'");
    view = finder.findRequiredView(source, R.id.code_relayout, "field 'mRlVerificationCode'");
    target.mRlVerificationCode = finder.castView(view, R.id.code_relayout, "field 'mRlVerificationCode'");
    view = finder.findRequiredView(source, R.id.idEditText, "field 'mEtParkMemberCode'");
    target.mEtParkMemberCode = finder.castView(view, R.id.idEditText, "field 'mEtParkMemberCode'");
    view = finder.findRequiredView(source, R.id.btn_CheckNameAndIdCard, "field 'mBtCheckNameAndIdCard'");
    target.mBtCheckNameAndIdCard = finder.castView(view, R.id.btn_CheckNameAndIdCard, "field 'mBtCheckNameAndIdCard'");
    view = finder.findRequiredView(source, R.id.et_park_email, "field 'mEtParkEmail'");
    target.mEtParkEmail = finder.castView(view, R.id.et_park_email, "field 'mEtParkEmail'");
    view = finder.findRequiredView(source, R.id.et_enterprise_name, "field 'mEtParkEnterprise'");
    target.mEtParkEnterprise = finder.castView(view, R.id.et_enterprise_name, "field 'mEtParkEnterprise'");
    view = finder.findRequiredView(source, R.id.et_login_user_name, "field 'mEtLoginUserName'");
    target.mEtLoginUserName = finder.castView(view, R.id.et_login_user_name, "field 'mEtLoginUserName'");
    view = finder.findRequiredView(source, R.id.img_park_home_page, "field 'mBusLicence'");
    target.mBusLicence = finder.castView(view, R.id.img_park_home_page, "field 'mBusLicence'");
    view = finder.findRequiredView(source, R.id.img_park_shop_sign, "field 'mIdcard'");
    target.mIdcard = finder.castView(view, R.id.img_park_shop_sign, "field 'mIdcard'");
    view = finder.findRequiredView(source, R.id.img_park_indoor_scene, "field 'mPhoto'");
    target.mPhoto = finder.castView(view, R.id.img_park_indoor_scene, "field 'mPhoto'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  /**
   * Sets every field that bind filled back to null. The target's view fields are therefore
   * unusable after this call until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackImageView = null;
    target.mParkPackage = null;
    target.mEtParkName = null;
    target.mEtParkAccountName = null;
    target.mEtParkAccountPhone = null;
    target.mEtParkCode = null;
    target.mBtVerificationCode = null;
    target.mRlVerificationCode = null;
    target.mEtParkMemberCode = null;
    target.mBtCheckNameAndIdCard = null;
    target.mEtParkEmail = null;
    target.mEtParkEnterprise = null;
    target.mEtLoginUserName = null;
    target.mBusLicence = null;
    target.mIdcard = null;
    target.mPhoto = null;
    target.mBtnSubmit = null;
  }
}
