/*
 * Binds the seven views of IdCardNoAppealActivity by id and sets each one back to null on unbind.
 * These are the phone, name and ID-number TextViews, the two photo ImageViews, the reason EditText
 * and the submit TextView.
 */
package com.beltetia.client.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class IdCardNoAppealActivity$$ViewBinder<T extends IdCardNoAppealActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair finds the view by id, failing with the quoted field text if it is absent, and
        // then casts it to the field's declared type. A view of another type in the layout
        // therefore fails here at bind time rather than at first use.
        view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
        target.mTvPhone = finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        view = finder.findRequiredView(source, R.id.tv_id_no, "field 'mTvIdNo'");
        target.mTvIdNo = finder.castView(view, R.id.tv_id_no, "field 'mTvIdNo'");
        view = finder.findRequiredView(source, R.id.iv_id_card, "field 'mIvIdCard'");
        target.mIvIdCard = finder.castView(view, R.id.iv_id_card, "field 'mIvIdCard'");
        view = finder.findRequiredView(source, R.id.iv_id_card_in_hand, "field 'mIvIdCardInHand'");
        target.mIvIdCardInHand = finder.castView(view, R.id.iv_id_card_in_hand, "field 'mIvIdCardInHand'");
        view = finder.findRequiredView(source, R.id.et_appeal_reason, "field 'mEtAppealReason'");
        target.mEtAppealReason = finder.castView(view, R.id.et_appeal_reason, "field 'mEtAppealReason'");
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'mTvSubmit'");
        target.mTvSubmit = finder.castView(view, R.id.tv_submit, "field 'mTvSubmit'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, the activity no longer refers to these views, and any read of these fields
        // gives null until bind runs again.
        target.mTvPhone = null;
        target.mTvName = null;
        target.mTvIdNo = null;
        target.mIvIdCard = null;
        target.mIvIdCardInHand = null;
        target.mEtAppealReason = null;
        target.mTvSubmit = null;
    }
}
