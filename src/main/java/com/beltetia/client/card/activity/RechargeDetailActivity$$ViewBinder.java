/*
 * Connects each view field of a RechargeDetailActivity to its widget in the layout, and later lets
 * those fields go. bind looks up every id through the Finder with findRequiredView and passes a
 * description of the field, which names it if the view is absent. For the image, text and button
 * fields, the found View then goes through castView to match the field's declared type. The four
 * progress lines are plain View fields, so they are assigned without a cast. unbind sets the same
 * eighteen fields back to null so the activity no longer holds its views.
 */
package com.beltetia.client.card.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

/**
 * The type parameter lets this binder fill the fields of RechargeDetailActivity or any subclass.
 * It writes the fields directly, so they must stay non-private and in this package.
 */
public class RechargeDetailActivity$$ViewBinder<T extends RechargeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each findRequiredView result is consumed by the
        // next assignment before the following lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.progress_line1, "field 'mProgressLine1'");
        target.mProgressLine1 = view;
        view = finder.findRequiredView(source, R.id.progress_line2, "field 'mProgressLine2'");
        target.mProgressLine2 = view;
        view = finder.findRequiredView(source, R.id.progress_line3, "field 'mProgressLine3'");
        target.mProgressLine3 = view;
        view = finder.findRequiredView(source, R.id.progress_line4, "field 'mProgressLine4'");
        target.mProgressLine4 = view;
        // From here on the fields have specific widget types, so the found View is passed through
        // castView with the same id and field description as the lookup.
        view = finder.findRequiredView(source, R.id.progress_img1, "field 'mProgressImg1'");
        target.mProgressImg1 = finder.castView(view, R.id.progress_img1, "field 'mProgressImg1'");
        view = finder.findRequiredView(source, R.id.progress_img2, "field 'mProgressImg2'");
        target.mProgressImg2 = finder.castView(view, R.id.progress_img2, "field 'mProgressImg2'");
        view = finder.findRequiredView(source, R.id.progress_img3, "field 'mProgressImg3'");
        target.mProgressImg3 = finder.castView(view, R.id.progress_img3, "field 'mProgressImg3'");
        view = finder.findRequiredView(source, R.id.progress_text1, "field 'mProgressText1'");
        target.mProgressText1 = finder.castView(view, R.id.progress_text1, "field 'mProgressText1'");
        view = finder.findRequiredView(source, R.id.progress_text2, "field 'mProgressText2'");
        target.mProgressText2 = finder.castView(view, R.id.progress_text2, "field 'mProgressText2'");
        view = finder.findRequiredView(source, R.id.progress_text3, "field 'mProgressText3'");
        target.mProgressText3 = finder.castView(view, R.id.progress_text3, "field 'mProgressText3'");
        view = finder.findRequiredView(source, R.id.tv_recharge_detatil_status, "field 'mTvRechargeDetatilStatus'");
        target.mTvRechargeDetatilStatus = finder.castView(view, R.id.tv_recharge_detatil_status, "field 'mTvRechargeDetatilStatus'");
        view = finder.findRequiredView(source, R.id.tv_recharge_detatil_time, "field 'mTvRechargeDetatilTime'");
        target.mTvRechargeDetatilTime = finder.castView(view, R.id.tv_recharge_detatil_time, "field 'mTvRechargeDetatilTime'");
        view = finder.findRequiredView(source, R.id.tv_recharge_detatil_money, "field 'mTvRechargeDetatilMoney'");
        target.mTvRechargeDetatilMoney = finder.castView(view, R.id.tv_recharge_detatil_money, "field 'mTvRechargeDetatilMoney'");
        view = finder.findRequiredView(source, R.id.tv_recharge_detatil_address, "field 'mTvRechargeDetatilAddress'");
        target.mTvRechargeDetatilAddress = finder.castView(view, R.id.tv_recharge_detatil_address, "field 'mTvRechargeDetatilAddress'");
        view = finder.findRequiredView(source, R.id.tv_recharge_detatil_admin, "field 'mTvRechargeDetatilAdmin'");
        target.mTvRechargeDetatilAdmin = finder.castView(view, R.id.tv_recharge_detatil_admin, "field 'mTvRechargeDetatilAdmin'");
        view = finder.findRequiredView(source, R.id.tv_recharge_detatil_order, "field 'mTvRechargeDetatilOrder'");
        target.mTvRechargeDetatilOrder = finder.castView(view, R.id.tv_recharge_detatil_order, "field 'mTvRechargeDetatilOrder'");
        view = finder.findRequiredView(source, R.id.btn_action1, "field 'mBtnAction1'");
        target.mBtnAction1 = finder.castView(view, R.id.btn_action1, "field 'mBtnAction1'");
        view = finder.findRequiredView(source, R.id.btn_action2, "field 'mBtnAction2'");
        target.mBtnAction2 = finder.castView(view, R.id.btn_action2, "field 'mBtnAction2'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the set of fields that bind filled. Any field added to bind needs a
        // matching null assignment here.
        target.mProgressLine1 = null;
        target.mProgressLine2 = null;
        target.mProgressLine3 = null;
        target.mProgressLine4 = null;
        target.mProgressImg1 = null;
        target.mProgressImg2 = null;
        target.mProgressImg3 = null;
        target.mProgressText1 = null;
        target.mProgressText2 = null;
        target.mProgressText3 = null;
        target.mTvRechargeDetatilStatus = null;
        target.mTvRechargeDetatilTime = null;
        target.mTvRechargeDetatilMoney = null;
        target.mTvRechargeDetatilAddress = null;
        target.mTvRechargeDetatilAdmin = null;
        target.mTvRechargeDetatilOrder = null;
        target.mBtnAction1 = null;
        target.mBtnAction2 = null;
    }
}
