/*
 * Wires the views of a RechargeSuccActivity to its fields. bind looks up each view by id in the
 * given source through the ButterKnife finder, casts it to the field's type and assigns it. unbind
 * clears the same ten fields so the activity stops holding them. bind must run after the layout is
 * set, because findRequiredView fails when an id is absent. The quoted strings only name the field
 * in that failure message.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

/**
 * The bound T lets a subclass of RechargeSuccActivity reuse this binder, since only the inherited
 * package-visible fields are written.
 */
public class RechargeSuccActivity$$ViewBinder<T extends RechargeSuccActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.flow_id, "field 'mFlowId'");
    target.mFlowId = finder.castView(view, R.id.flow_id, "field 'mFlowId'");
    view = finder.findRequiredView(source, R.id.card_id, "field 'mTextCardNo'");
    target.mTextCardNo = finder.castView(view, R.id.card_id, "field 'mTextCardNo'");
    view = finder.findRequiredView(source, R.id.card_holder, "field 'mTextCardHolder'");
    target.mTextCardHolder = finder.castView(view, R.id.card_holder, "field 'mTextCardHolder'");
    view = finder.findRequiredView(source, R.id.member_info_layout, "field 'mMemberInfoLayout'");
    target.mMemberInfoLayout = finder.castView(view, R.id.member_info_layout, "field 'mMemberInfoLayout'");
    view = finder.findRequiredView(source, R.id.card_type, "field 'mCardType'");
    target.mCardType = finder.castView(view, R.id.card_type, "field 'mCardType'");
    view = finder.findRequiredView(source, R.id.recharge_money_number, "field 'mRechargeMoneyNumber'");
    target.mRechargeMoneyNumber = finder.castView(view, R.id.recharge_money_number, "field 'mRechargeMoneyNumber'");
    view = finder.findRequiredView(source, R.id.recharge_address, "field 'mRechargeAddress'");
    target.mRechargeAddress = finder.castView(view, R.id.recharge_address, "field 'mRechargeAddress'");
    view = finder.findRequiredView(source, R.id.recharge_time, "field 'mRechargeTime'");
    target.mRechargeTime = finder.castView(view, R.id.recharge_time, "field 'mRechargeTime'");
    view = finder.findRequiredView(source, R.id.service_employee, "field 'mServiceEmployee'");
    target.mServiceEmployee = finder.castView(view, R.id.service_employee, "field 'mServiceEmployee'");
    view = finder.findRequiredView(source, R.id.balance, "field 'mTextBalance'");
    target.mTextBalance = finder.castView(view, R.id.balance, "field 'mTextBalance'");
  }

  /**
   * Nulls exactly the set of fields filled in bind, so a field added there must also be cleared
   * here.
   */
  @Override
  public void unbind(T target) {
    target.mFlowId = null;
    target.mTextCardNo = null;
    target.mTextCardHolder = null;
    target.mMemberInfoLayout = null;
    target.mCardType = null;
    target.mRechargeMoneyNumber = null;
    target.mRechargeAddress = null;
    target.mRechargeTime = null;
    target.mServiceEmployee = null;
    target.mTextBalance = null;
  }
}
