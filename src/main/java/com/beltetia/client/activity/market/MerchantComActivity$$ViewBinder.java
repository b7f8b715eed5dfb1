/*
 * Fills the 23 view fields of a MerchantComActivity from its layout and later clears them. bind
 * looks up each id on the given source through the finder, casts the found view to the type of the
 * matching field and assigns it straight into the target's package-visible field. unbind sets the
 * same 23 fields back to null. bind has to run before any code that reads those fields, and after
 * unbind each of them is null again.
 */
package com.beltetia.client.activity.market;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class MerchantComActivity$$ViewBinder<T extends com.beltetia.client.activity.market.MerchantComActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every view is looked up with findRequiredView, so an id that is missing from the inflated
     * layout makes Butter Knife throw at once, and the quoted field text is used in that error
     * message. castView then checks the view against the field's declared type, so a layout
     * element of the wrong class also fails here rather than later in the activity.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for each lookup because every view is assigned to its field
        // right after it is found.
        View view;
        view = finder.findRequiredView(source, R.id.et_shop_name, "field 'mEtShopName'");
        target.mEtShopName = finder.castView(view, R.id.et_shop_name, "field 'mEtShopName'");
        view = finder.findRequiredView(source, R.id.et_mobile, "field 'mEtMobile'");
        target.mEtMobile = finder.castView(view, R.id.et_mobile, "field 'mEtMobile'");
        view = finder.findRequiredView(source, R.id.rl_shop_type, "field 'mRlShopType'");
        target.mRlShopType = finder.castView(view, R.id.rl_shop_type, "field 'mRlShopType'");
        view = finder.findRequiredView(source, R.id.tv_shop_type, "field 'mTvShopType'");
        target.mTvShopType = finder.castView(view, R.id.tv_shop_type, "field 'mTvShopType'");
        view = finder.findRequiredView(source, R.id.et_ic_no, "field 'mEtIcNo'");
        target.mEtIcNo = finder.castView(view, R.id.et_ic_no, "field 'mEtIcNo'");
        view = finder.findRequiredView(source, R.id.et_contact, "field 'mEtContact'");
        target.mEtContact = finder.castView(view, R.id.et_contact, "field 'mEtContact'");
        view = finder.findRequiredView(source, R.id.et_enterprise_tel, "field 'mEtEnterpriseTel'");
        target.mEtEnterpriseTel = finder.castView(view, R.id.et_enterprise_tel, "field 'mEtEnterpriseTel'");
        view = finder.findRequiredView(source, R.id.tv_enterprise_address, "field 'mTvEnterpriseAddress'");
        target.mTvEnterpriseAddress = finder.castView(view, R.id.tv_enterprise_address, "field 'mTvEnterpriseAddress'");
        view = finder.findRequiredView(source, R.id.et_detail_address, "field 'mEtDetailAddress'");
        target.mEtDetailAddress = finder.castView(view, R.id.et_detail_address, "field 'mEtDetailAddress'");
        view = finder.findRequiredView(source, R.id.tv_locate_address, "field 'mTvLocateAddress'");
        target.mTvLocateAddress = finder.castView(view, R.id.tv_locate_address, "field 'mTvLocateAddress'");
        // btn_locate_address and btn_pick_other_address are cast to TextView because that is the
        // declared field type; castView goes by the field, not by the id prefix.
        view = finder.findRequiredView(source, R.id.btn_locate_address, "field 'mBtnLocateAddress'");
        target.mBtnLocateAddress = finder.castView(view, R.id.btn_locate_address, "field 'mBtnLocateAddress'");
        view = finder.findRequiredView(source, R.id.btn_pick_other_address, "field 'mBtnPickOtherAddress'");
        target.mBtnPickOtherAddress = finder.castView(view, R.id.btn_pick_other_address, "field 'mBtnPickOtherAddress'");
        view = finder.findRequiredView(source, R.id.tv_enterprise_type, "field 'mTvEnterpriseType'");
        target.mTvEnterpriseType = finder.castView(view, R.id.tv_enterprise_type, "field 'mTvEnterpriseType'");
        view = finder.findRequiredView(source, R.id.rl_enterprise_type, "field 'mRlEnterpriseType'");
        target.mRlEnterpriseType = finder.castView(view, R.id.rl_enterprise_type, "field 'mRlEnterpriseType'");
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
        target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
        // rl_local_address is the tappable row that opens the region picker; its text lives in
        // tv_enterprise_address, which is bound separately above.
        view = finder.findRequiredView(source, R.id.rl_local_address, "field 'mRlLocalAddress'");
        target.mRlLocalAddress = finder.castView(view, R.id.rl_local_address, "field 'mRlLocalAddress'");
        // The five photo views are bound as ImageView because the activity uses them both as click
        // targets for the picture chooser and as carriers of the tag that validateForm reads.
        view = finder.findRequiredView(source, R.id.iv_shop_head, "field 'mIvShopHead'");
        target.mIvShopHead = finder.castView(view, R.id.iv_shop_head, "field 'mIvShopHead'");
        view = finder.findRequiredView(source, R.id.iv_shop_logo, "field 'mIvShopLogo'");
        target.mIvShopLogo = finder.castView(view, R.id.iv_shop_logo, "field 'mIvShopLogo'");
        view = finder.findRequiredView(source, R.id.iv_shop_inner, "field 'mIvShopInner'");
        target.mIvShopInner = finder.castView(view, R.id.iv_shop_inner, "field 'mIvShopInner'");
        view = finder.findRequiredView(source, R.id.iv_id_card, "field 'mIvIdCard'");
        target.mIvIdCard = finder.castView(view, R.id.iv_id_card, "field 'mIvIdCard'");
        view = finder.findRequiredView(source, R.id.iv_license, "field 'mIvLicense'");
        target.mIvLicense = finder.castView(view, R.id.iv_license, "field 'mIvLicense'");
        view = finder.findRequiredView(source, R.id.et_desc, "field 'mEtDesc'");
        target.mEtDesc = finder.castView(view, R.id.et_desc, "field 'mEtDesc'");
        view = finder.findRequiredView(source, R.id.et_psw, "field 'mEtPsw'");
        target.mEtPsw = finder.castView(view, R.id.et_psw, "field 'mEtPsw'");
    }

    /**
     * Nulls the same 23 fields that bind filled, in the same order, so after this call the
     * activity holds no references to its views.
     */
    @Override public void unbind(T target) {
        target.mEtShopName = null;
        target.mEtMobile = null;
        target.mRlShopType = null;
        target.mTvShopType = null;
        target.mEtIcNo = null;
        target.mEtContact = null;
        target.mEtEnterpriseTel = null;
        target.mTvEnterpriseAddress = null;
        target.mEtDetailAddress = null;
        target.mTvLocateAddress = null;
        target.mBtnLocateAddress = null;
        target.mBtnPickOtherAddress = null;
        target.mTvEnterpriseType = null;
        target.mRlEnterpriseType = null;
        target.mBtnSubmit = null;
        target.mRlLocalAddress = null;
        target.mIvShopHead = null;
        target.mIvShopLogo = null;
        target.mIvShopInner = null;
        target.mIvIdCard = null;
        target.mIvLicense = null;
        target.mEtDesc = null;
        target.mEtPsw = null;
    }
}
