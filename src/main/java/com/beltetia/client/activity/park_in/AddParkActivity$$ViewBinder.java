/*
 * Connects each view field of the park-entry screen to its layout view, and later clears those
 * fields. bind looks up every view by resource id in the given source, casts it to the field's
 * declared type and stores it on the target. unbind sets the same fields back to null. The
 * target's view fields can only be used between a bind that has run on a laid-out source and the
 * matching unbind.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

/**
 * The type bound is AddParkActivity or a subclass, so the binder can assign the activity's
 * package-visible view fields directly by name.
 */
public class AddParkActivity$$ViewBinder<T extends com.beltetia.client.activity.park_in.AddParkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the 27 pairs of calls first requires the id to exist in source; ButterKnife fails with
   * the quoted field description in its message when the view is absent. The second call casts the
   * view to the field's declared type and fails the same way when the types do not match. One
   * local variable is reused for every lookup, so a failure stops the binding partway, and fields
   * listed after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.et_park_name, "field 'mEtParkName'");
    target.mEtParkName = finder.castView(view, R.id.et_park_name, "field 'mEtParkName'");
    view = finder.findRequiredView(source, R.id.et_park_account_name, "field 'mEtParkAccountName'");
    target.mEtParkAccountName = finder.castView(view, R.id.et_park_account_name, "field 'mEtParkAccountName'");
    view = finder.findRequiredView(source, R.id.et_park_account_phone, "field 'mEtParkAccountPhone'");
    target.mEtParkAccountPhone = finder.castView(view, R.id.et_park_account_phone, "field 'mEtParkAccountPhone'");
    // Here the layout id and the field name differ, et_CodeEditText for mEtParkCode. The
    // description names the Java field, so a failure message points at the field rather than at
    // the layout id.
    view = finder.findRequiredView(source, R.id.et_CodeEditText, "field 'mEtParkCode'");
    target.mEtParkCode = finder.castView(view, R.id.et_CodeEditText, "field 'mEtParkCode'");
    view = finder.findRequiredView(source, R.id.getVerificationCode, "field 'mBtVerificationCode'");
    target.mBtVerificationCode = finder.castView(view, R.id.getVerificationCode, "field 'mBtVerificationCode'");
    view = finder.findRequiredView(source, R.id.code_relayout, "field 'mRlVerificationCode'");
    target.mRlVerificationCode = finder.castView(view, R.id.code_relayout, "field 'mRlVerificationCode'");
    // idEditText feeds mEtParkMemberCode, which the activity reads as the ID card number of the
    // account holder.
    view = finder.findRequiredView(source, R.id.idEditText, "field 'mEtParkMemberCode'");
    target.mEtParkMemberCode = finder.castView(view, R.id.idEditText, "field 'mEtParkMemberCode'");
    view = finder.findRequiredView(source, R.id.btn_CheckNameAndIdCard, "field 'mBtCheckNameAndIdCard'");
    target.mBtCheckNameAndIdCard = finder.castView(view, R.id.btn_CheckNameAndIdCard, "field 'mBtCheckNameAndIdCard'");
    view = finder.findRequiredView(source, R.id.tv_locate_address, "field 'mTvLocateAddress'");
    target.mTvLocateAddress = finder.castView(view, R.id.tv_locate_address, "field 'mTvLocateAddress'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.btn_use_locate_address, "field 'mBtnUseLocateAddress'");
    target.mBtnUseLocateAddress = finder.castView(view, R.id.btn_use_locate_address, "field 'mBtnUseLocateAddress'");
    view = finder.findRequiredView(source, R.id.btn_choose_address, "field 'mBtnChooseAddress'");
    target.mBtnChooseAddress = finder.castView(view, R.id.btn_choose_address, "field 'mBtnChooseAddress'");
    // Cast to the project's own RegionSelector type, so the layout must declare that class at this
    // id or the cast fails.
    view = finder.findRequiredView(source, R.id.regionSelector, "field 'mRegionSelector'");
    target.mRegionSelector = finder.castView(view, R.id.regionSelector, "field 'mRegionSelector'");
    view = finder.findRequiredView(source, R.id.et_contactor, "field 'mEtContactor'");
    target.mEtContactor = finder.castView(view, R.id.et_contactor, "field 'mEtContactor'");
    view = finder.findRequiredView(source, R.id.et_contactor_phone, "field 'mEtContactorPhone'");
    target.mEtContactorPhone = finder.castView(view, R.id.et_contactor_phone, "field 'mEtContactorPhone'");
    view = finder.findRequiredView(source, R.id.et_contactor_tel, "field 'mEtContactorTel'");
    target.mEtContactorTel = finder.castView(view, R.id.et_contactor_tel, "field 'mEtContactorTel'");
    view = finder.findRequiredView(source, R.id.ll_park_type, "field 'mLlType'");
    target.mLlType = finder.castView(view, R.id.ll_park_type, "field 'mLlType'");
    view = finder.findRequiredView(source, R.id.et_park_type, "field 'mEtType'");
    target.mEtType = finder.castView(view, R.id.et_park_type, "field 'mEtType'");
    view = finder.findRequiredView(source, R.id.et_park_introduce, "field 'mEtParkDescription'");
    target.mEtParkDescription = finder.castView(view, R.id.et_park_introduce, "field 'mEtParkDescription'");
    view = finder.findRequiredView(source, R.id.et_park_email, "field 'mEtParkEmail'");
    target.mEtParkEmail = finder.castView(view, R.id.et_park_email, "field 'mEtParkEmail'");
    view = finder.findRequiredView(source, R.id.et_login_user_name, "field 'mEtLoginUserName'");
    target.mEtLoginUserName = finder.castView(view, R.id.et_login_user_name, "field 'mEtLoginUserName'");
    view = finder.findRequiredView(source, R.id.img_park_home_page, "field 'mHomePage'");
    target.mHomePage = finder.castView(view, R.id.img_park_home_page, "field 'mHomePage'");
    view = finder.findRequiredView(source, R.id.img_park_shop_sign, "field 'mShopSign'");
    target.mShopSign = finder.castView(view, R.id.img_park_shop_sign, "field 'mShopSign'");
    view = finder.findRequiredView(source, R.id.img_park_indoor_scene, "field 'mIndoorScene'");
    target.mIndoorScene = finder.castView(view, R.id.img_park_indoor_scene, "field 'mIndoorScene'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  /**
   * Drops every reference that bind set, in the same order, so the target stops holding views once
   * its layout is gone. It only nulls the fields and does not change the views themselves. Reading
   * any of these fields after this call gives null.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackImageView = null;
    target.mEtParkName = null;
    target.mEtParkAccountName = null;
    target.mEtParkAccountPhone = null;
    target.mEtParkCode = null;
    target.mBtVerificationCode = null;
    target.mRlVerificationCode = null;
    target.mEtParkMemberCode = null;
    target.mBtCheckNameAndIdCard = null;
    target.mTvLocateAddress = null;
    target.mEtAddress = null;
    target.mBtnUseLocateAddress = null;
    target.mBtnChooseAddress = null;
    target.mRegionSelector = null;
    target.mEtContactor = null;
    target.mEtContactorPhone = null;
    target.mEtContactorTel = null;
    target.mLlType = null;
    target.mEtType = null;
    target.mEtParkDescription = null;
    target.mEtParkEmail = null;
    target.mEtLoginUserName = null;
    target.mHomePage = null;
    target.mShopSign = null;
    target.mIndoorScene = null;
    target.mBtnSubmit = null;
  }
}
