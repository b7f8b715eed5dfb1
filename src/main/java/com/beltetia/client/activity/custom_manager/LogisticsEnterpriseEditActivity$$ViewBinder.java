/*
 * Copies views from an inflated layout into the view fields of a LogisticsEnterpriseEditActivity
 * and clears them again. The bind method looks up each view by its resource id and assigns it,
 * cast to the field's type, onto the target. The unbind method sets the same fields back to null.
 * The two methods must cover the same fields, so any view added to one needs a matching line in
 * the other. ButterKnife picks this binder for the activity class when the activity calls
 * ButterKnife.bind.
 */
package com.beltetia.client.activity.custom_manager;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

// Generated code from Butter Knife. Do not modify!
public class LogisticsEnterpriseEditActivity$$ViewBinder<T extends LogisticsEnterpriseEditActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView fails with the quoted field description if the id
   * is absent from source. castView then converts the view to the field's declared type, failing
   * with the same description on a mismatch. So a missing or wrongly typed view stops binding at
   * that field, and the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_company_name, "field 'mEtCompanyName'");
    target.mEtCompanyName = finder.castView(view, R.id.et_company_name, "field 'mEtCompanyName'");
    view = finder.findRequiredView(source, R.id.rl_user_type, "field 'mRlUserType'");
    target.mRlUserType = finder.castView(view, R.id.rl_user_type, "field 'mRlUserType'");
    view = finder.findRequiredView(source, R.id.tv_user_type, "field 'mTvUserType'");
    target.mTvUserType = finder.castView(view, R.id.tv_user_type, "field 'mTvUserType'");
    view = finder.findRequiredView(source, R.id.rl_cooperation, "field 'mRlCooperation'");
    target.mRlCooperation = finder.castView(view, R.id.rl_cooperation, "field 'mRlCooperation'");
    view = finder.findRequiredView(source, R.id.tv_cooperation, "field 'mTvCooperation'");
    target.mTvCooperation = finder.castView(view, R.id.tv_cooperation, "field 'mTvCooperation'");
    view = finder.findRequiredView(source, R.id.rl_relate_business, "field 'mRlRelateBusiness'");
    target.mRlRelateBusiness = finder.castView(view, R.id.rl_relate_business, "field 'mRlRelateBusiness'");
    view = finder.findRequiredView(source, R.id.tv_relate_business, "field 'mTvRelateBusiness'");
    target.mTvRelateBusiness = finder.castView(view, R.id.tv_relate_business, "field 'mTvRelateBusiness'");
    view = finder.findRequiredView(source, R.id.tv_park, "field 'mTvPark'");
    target.mTvPark = finder.castView(view, R.id.tv_park, "field 'mTvPark'");
    view = finder.findRequiredView(source, R.id.et_company_corporation, "field 'mEtCompanyCorporation'");
    target.mEtCompanyCorporation = finder.castView(view, R.id.et_company_corporation, "field 'mEtCompanyCorporation'");
    view = finder.findRequiredView(source, R.id.et_company_mobile, "field 'mEtCompanyMobile'");
    target.mEtCompanyMobile = finder.castView(view, R.id.et_company_mobile, "field 'mEtCompanyMobile'");
    view = finder.findRequiredView(source, R.id.et_company_tel, "field 'mEtCompanyTel'");
    target.mEtCompanyTel = finder.castView(view, R.id.et_company_tel, "field 'mEtCompanyTel'");
    view = finder.findRequiredView(source, R.id.et_company_email, "field 'mEtCompanyEmail'");
    target.mEtCompanyEmail = finder.castView(view, R.id.et_company_email, "field 'mEtCompanyEmail'");
    view = finder.findRequiredView(source, R.id.et_company_contact, "field 'mEtCompanyContact'");
    target.mEtCompanyContact = finder.castView(view, R.id.et_company_contact, "field 'mEtCompanyContact'");
    view = finder.findRequiredView(source, R.id.et_vehicle_number, "field 'mEtVehicleNumber'");
    target.mEtVehicleNumber = finder.castView(view, R.id.et_vehicle_number, "field 'mEtVehicleNumber'");
    view = finder.findRequiredView(source, R.id.rl_company_city, "field 'mRlCompanyCity'");
    target.mRlCompanyCity = finder.castView(view, R.id.rl_company_city, "field 'mRlCompanyCity'");
    view = finder.findRequiredView(source, R.id.tv_company_city, "field 'mTvCompanyCity'");
    target.mTvCompanyCity = finder.castView(view, R.id.tv_company_city, "field 'mTvCompanyCity'");
    view = finder.findRequiredView(source, R.id.et_detail_address, "field 'mEtDetailAddress'");
    target.mEtDetailAddress = finder.castView(view, R.id.et_detail_address, "field 'mEtDetailAddress'");
    view = finder.findRequiredView(source, R.id.tv_locate_address, "field 'mTvLocateAddress'");
    target.mTvLocateAddress = finder.castView(view, R.id.tv_locate_address, "field 'mTvLocateAddress'");
    view = finder.findRequiredView(source, R.id.btn_locate_address, "field 'mBtnLocateAddress'");
    target.mBtnLocateAddress = finder.castView(view, R.id.btn_locate_address, "field 'mBtnLocateAddress'");
    view = finder.findRequiredView(source, R.id.btn_pick_other_address, "field 'mBtnPickOtherAddress'");
    target.mBtnPickOtherAddress = finder.castView(view, R.id.btn_pick_other_address, "field 'mBtnPickOtherAddress'");
    // The layout id is spelled et_company_street_umber, while the field is mEtCompanyStreetNumber.
    // Renaming either one means changing both lines.
    view = finder.findRequiredView(source, R.id.et_company_street_umber, "field 'mEtCompanyStreetNumber'");
    target.mEtCompanyStreetNumber = finder.castView(view, R.id.et_company_street_umber, "field 'mEtCompanyStreetNumber'");
    view = finder.findRequiredView(source, R.id.img_shop_head, "field 'mImgShopHead'");
    target.mImgShopHead = finder.castView(view, R.id.img_shop_head, "field 'mImgShopHead'");
    view = finder.findRequiredView(source, R.id.im_shop, "field 'mImgShop'");
    target.mImgShop = finder.castView(view, R.id.im_shop, "field 'mImgShop'");
    view = finder.findRequiredView(source, R.id.im_card, "field 'mImgCard'");
    target.mImgCard = finder.castView(view, R.id.im_card, "field 'mImgCard'");
    // The grid is bound as a view, and castView turns it into the activity's WrapHeightGridView
    // field type.
    view = finder.findRequiredView(source, R.id.destinationGridView, "field 'mDestinationGridView'");
    target.mDestinationGridView = finder.castView(view, R.id.destinationGridView, "field 'mDestinationGridView'");
    view = finder.findRequiredView(source, R.id.btn_add_route, "field 'mBtnAddRoute'");
    target.mBtnAddRoute = finder.castView(view, R.id.btn_add_route, "field 'mBtnAddRoute'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  /**
   * Nulls every field that bind set, so the activity no longer holds its views. It must stay in
   * step with bind: a field bound but not cleared keeps its view reference after unbinding.
   */
  @Override public void unbind(T target) {
    target.mEtCompanyName = null;
    target.mRlUserType = null;
    target.mTvUserType = null;
    target.mRlCooperation = null;
    target.mTvCooperation = null;
    target.mRlRelateBusiness = null;
    target.mTvRelateBusiness = null;
    target.mTvPark = null;
    target.mEtCompanyCorporation = null;
    target.mEtCompanyMobile = null;
    target.mEtCompanyTel = null;
    target.mEtCompanyEmail = null;
    target.mEtCompanyContact = null;
    target.mEtVehicleNumber = null;
    target.mRlCompanyCity = null;
    target.mTvCompanyCity = null;
    target.mEtDetailAddress = null;
    target.mTvLocateAddress = null;
    target.mBtnLocateAddress = null;
    target.mBtnPickOtherAddress = null;
    target.mEtCompanyStreetNumber = null;
    target.mImgShopHead = null;
    target.mImgShop = null;
    target.mImgCard = null;
    target.mDestinationGridView = null;
    target.mBtnAddRoute = null;
    target.mBtnSubmit = null;
  }
}
