/*
 * Copies views from the inflated layout into the activity's fields. bind looks up each required
 * view id in source, casts it to the field's declared type and stores it on the target; unbind
 * clears the same eighteen fields to null. Each id is tied to exactly one field, so the two
 * methods must list the same fields. Otherwise, after unbind, one field would still hold a view.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

/**
 * T is limited to ParkInfoCollectionActivity or a subclass, so every field written below must be
 * visible to this class from the same package. That rules out private fields.
 */
public class ParkInfoCollectionActivity$$ViewBinder<T extends com.beltetia.client.activity.park_in.ParkInfoCollectionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error text when the lookup or the cast fails.
    view = finder.findRequiredView(source, R.id.content_view, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content_view, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.et_park_name, "field 'mEtParkName'");
    target.mEtParkName = finder.castView(view, R.id.et_park_name, "field 'mEtParkName'");
    view = finder.findRequiredView(source, R.id.uses_location_add, "field 'mBtnUseLocateAddress'");
    target.mBtnUseLocateAddress = finder.castView(view, R.id.uses_location_add, "field 'mBtnUseLocateAddress'");
    view = finder.findRequiredView(source, R.id.uses_other_add, "field 'mBtnUseOtherAddress'");
    target.mBtnUseOtherAddress = finder.castView(view, R.id.uses_other_add, "field 'mBtnUseOtherAddress'");
    view = finder.findRequiredView(source, R.id.regionSelector, "field 'mRegionSelector'");
    target.mRegionSelector = finder.castView(view, R.id.regionSelector, "field 'mRegionSelector'");
    view = finder.findRequiredView(source, R.id.et_contactor, "field 'mEtContactor'");
    target.mEtContactor = finder.castView(view, R.id.et_contactor, "field 'mEtContactor'");
    view = finder.findRequiredView(source, R.id.et_contactor_phone, "field 'mEtContactorPhone'");
    target.mEtContactorPhone = finder.castView(view, R.id.et_contactor_phone, "field 'mEtContactorPhone'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.et_contactor_tel, "field 'mEtContactorTel'");
    target.mEtContactorTel = finder.castView(view, R.id.et_contactor_tel, "field 'mEtContactorTel'");
    view = finder.findRequiredView(source, R.id.et_park_type, "field 'mEtType'");
    target.mEtType = finder.castView(view, R.id.et_park_type, "field 'mEtType'");
    view = finder.findRequiredView(source, R.id.park_type, "field 'mParkType'");
    target.mParkType = finder.castView(view, R.id.park_type, "field 'mParkType'");
    view = finder.findRequiredView(source, R.id.et_park_introduce, "field 'mEtParkDescription'");
    target.mEtParkDescription = finder.castView(view, R.id.et_park_introduce, "field 'mEtParkDescription'");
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
   * unbind only drops references: it removes no listeners and touches no view state. The activity
   * must not touch these fields after it is called.
   */
  @Override
  public void unbind(T target) {
    target.mContentView = null;
    target.mTitle = null;
    target.mBackImageView = null;
    target.mEtParkName = null;
    target.mBtnUseLocateAddress = null;
    target.mBtnUseOtherAddress = null;
    target.mRegionSelector = null;
    target.mEtContactor = null;
    target.mEtContactorPhone = null;
    target.mEtAddress = null;
    target.mEtContactorTel = null;
    target.mEtType = null;
    target.mParkType = null;
    target.mEtParkDescription = null;
    target.mHomePage = null;
    target.mShopSign = null;
    target.mIndoorScene = null;
    target.mBtnSubmit = null;
  }
}
