/*
 * Copies each of InputMobileActivity's six annotated views out of the inflated layout into its
 * fields, then nulls those fields again on unbind so the activity stops holding the views.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class InputMobileActivity$$ViewBinder<T extends InputMobileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content_tip, "field 'mTvContentTip'");
    target.mTvContentTip = finder.castView(view, R.id.tv_content_tip, "field 'mTvContentTip'");
    view = finder.findRequiredView(source, R.id.et_default_phone, "field 'mEdtPhone'");
    target.mEdtPhone = finder.castView(view, R.id.et_default_phone, "field 'mEdtPhone'");
    view = finder.findRequiredView(source, R.id.ll_verify_code, "field 'mLlVerifyCode'");
    target.mLlVerifyCode = finder.castView(view, R.id.ll_verify_code, "field 'mLlVerifyCode'");
    view = finder.findRequiredView(source, R.id.edt_Code, "field 'mEdtCode'");
    target.mEdtCode = finder.castView(view, R.id.edt_Code, "field 'mEdtCode'");
    view = finder.findRequiredView(source, R.id.code_Btn, "field 'mBtnCode'");
    target.mBtnCode = finder.castView(view, R.id.code_Btn, "field 'mBtnCode'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
  }

  @Override
  public void unbind(T target) {
    target.mTvContentTip = null;
    target.mEdtPhone = null;
    target.mLlVerifyCode = null;
    target.mEdtCode = null;
    target.mBtnCode = null;
    target.mBtnSubmit = null;
  }
}
