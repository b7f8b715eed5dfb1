/*
 * Attaches the 24 views of LogisticsInfoActivity's layout to its @Bind fields, and clears them
 * again. bind looks up each view by resource id in source, casts it to the field's type and stores
 * it on target. unbind sets those same fields back to null. ButterKnife.bind(this) in the
 * activity's setupView finds this class by its $$ViewBinder name, so the field list here and the
 * @Bind list there must stay in step.
 */
package com.beltetia.client.activity.custom_manager;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

/**
 * T accepts LogisticsInfoActivity or a subclass. The fields are assigned directly, so they must
 * stay non-private and in this package.
 */
public class LogisticsInfoActivity$$ViewBinder<T extends LogisticsInfoActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One View variable is reused for every lookup. Each pair of lines first finds the view
        // and then casts it into the field.
        View view;
        // findRequiredView throws an exception naming the field when the id is not found in
        // source, so every id bound here must exist in logistics_info_activity; none of these
        // bindings is optional.
        view = finder.findRequiredView(source, R.id.store_image_view_pager, "field 'mImageViewPager'");
        // castView converts to the field's declared type, here a ViewPager, and fails with the
        // same field description if the view has another type, so element types in the layout must
        // match the field types.
        target.mImageViewPager = finder.castView(view, R.id.store_image_view_pager, "field 'mImageViewPager'");
        view = finder.findRequiredView(source, R.id.store_image_view_pager_page_number, "field 'mImageViewPagerPageNumber'");
        target.mImageViewPagerPageNumber = finder.castView(view, R.id.store_image_view_pager_page_number, "field 'mImageViewPagerPageNumber'");
        view = finder.findRequiredView(source, R.id.fl_view_pager, "field 'mFlViewPager'");
        target.mFlViewPager = finder.castView(view, R.id.fl_view_pager, "field 'mFlViewPager'");
        view = finder.findRequiredView(source, R.id.label_company_name, "field 'mTvCompanyName'");
        target.mTvCompanyName = finder.castView(view, R.id.label_company_name, "field 'mTvCompanyName'");
        view = finder.findRequiredView(source, R.id.tv_boss_name, "field 'mTvBossName'");
        target.mTvBossName = finder.castView(view, R.id.tv_boss_name, "field 'mTvBossName'");
        view = finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
        target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
        view = finder.findRequiredView(source, R.id.company_place, "field 'mTvCompanyPlace'");
        target.mTvCompanyPlace = finder.castView(view, R.id.company_place, "field 'mTvCompanyPlace'");
        view = finder.findRequiredView(source, R.id.company_place_detail, "field 'mTvCompanyPlaceDetail'");
        target.mTvCompanyPlaceDetail = finder.castView(view, R.id.company_place_detail, "field 'mTvCompanyPlaceDetail'");
        view = finder.findRequiredView(source, R.id.company_gate_num, "field 'mTvCompanyGateNum'");
        target.mTvCompanyGateNum = finder.castView(view, R.id.company_gate_num, "field 'mTvCompanyGateNum'");
        view = finder.findRequiredView(source, R.id.vehicle_count, "field 'mTvVehicleCount'");
        target.mTvVehicleCount = finder.castView(view, R.id.vehicle_count, "field 'mTvVehicleCount'");
        view = finder.findRequiredView(source, R.id.tv_cooperation, "field 'mTvCooperation'");
        target.mTvCooperation = finder.castView(view, R.id.tv_cooperation, "field 'mTvCooperation'");
        view = finder.findRequiredView(source, R.id.layout_cooperation_intention, "field 'mLayoutCooperationIntention'");
        // The cooperation container is bound as a LinearLayout; changing its element type in the
        // layout means changing the field type too.
        target.mLayoutCooperationIntention = finder.castView(view, R.id.layout_cooperation_intention, "field 'mLayoutCooperationIntention'");
        view = finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
        target.mTvDistance = finder.castView(view, R.id.tv_distance, "field 'mTvDistance'");
        view = finder.findRequiredView(source, R.id.tv_register_status, "field 'mTvRegisterStatus'");
        target.mTvRegisterStatus = finder.castView(view, R.id.tv_register_status, "field 'mTvRegisterStatus'");
        view = finder.findRequiredView(source, R.id.tv_user_type, "field 'mTvUserType'");
        target.mTvUserType = finder.castView(view, R.id.tv_user_type, "field 'mTvUserType'");
        view = finder.findRequiredView(source, R.id.tv_relate_business, "field 'mTvRelateBusiness'");
        target.mTvRelateBusiness = finder.castView(view, R.id.tv_relate_business, "field 'mTvRelateBusiness'");
        view = finder.findRequiredView(source, R.id.tv_tel, "field 'mTvTel'");
        target.mTvTel = finder.castView(view, R.id.tv_tel, "field 'mTvTel'");
        view = finder.findRequiredView(source, R.id.tv_contact, "field 'mTvContact'");
        target.mTvContact = finder.castView(view, R.id.tv_contact, "field 'mTvContact'");
        view = finder.findRequiredView(source, R.id.info_modification, "field 'mBtnInfoModification'");
        // The two Buttons bound here get click listeners in the activity's registerListeners, so
        // that method relies on this binding having run.
        target.mBtnInfoModification = finder.castView(view, R.id.info_modification, "field 'mBtnInfoModification'");
        view = finder.findRequiredView(source, R.id.account_registion, "field 'mBtnAccountRegister'");
        target.mBtnAccountRegister = finder.castView(view, R.id.account_registion, "field 'mBtnAccountRegister'");
        view = finder.findRequiredView(source, R.id.ll_bottom_btn, "field 'mLLBottomBtn'");
        target.mLLBottomBtn = finder.castView(view, R.id.ll_bottom_btn, "field 'mLLBottomBtn'");
        view = finder.findRequiredView(source, R.id.routeLayout, "field 'mRouteLayout'");
        target.mRouteLayout = finder.castView(view, R.id.routeLayout, "field 'mRouteLayout'");
        view = finder.findRequiredView(source, R.id.destinationGridView, "field 'mDestinationGridView'");
        // The last binding is the route grid, which setupView then gives the DestinationAdapter.
        target.mDestinationGridView = finder.castView(view, R.id.destinationGridView, "field 'mDestinationGridView'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls the same 24 fields that bind set, in the same order, so the activity keeps
        // no view references afterwards. A field added to bind needs a matching line here.
        target.mImageViewPager = null;
        target.mImageViewPagerPageNumber = null;
        target.mFlViewPager = null;
        target.mTvCompanyName = null;
        target.mTvBossName = null;
        target.mPhone = null;
        target.mEmail = null;
        target.mTvCompanyPlace = null;
        target.mTvCompanyPlaceDetail = null;
        target.mTvCompanyGateNum = null;
        target.mTvVehicleCount = null;
        target.mTvCooperation = null;
        target.mLayoutCooperationIntention = null;
        target.mTvDistance = null;
        target.mTvRegisterStatus = null;
        target.mTvUserType = null;
        target.mTvRelateBusiness = null;
        target.mTvTel = null;
        target.mTvContact = null;
        target.mBtnInfoModification = null;
        target.mBtnAccountRegister = null;
        target.mLLBottomBtn = null;
        target.mRouteLayout = null;
        target.mDestinationGridView = null;
    }
}
