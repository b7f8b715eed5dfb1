/*
 * Fills a row holder's three text views from the inflated row view: company name, registration
 * sign and company address. The finder throws if any of them is missing, and unbind clears all
 * three references.
 */
package com.beltetia.client.activity.custom_manager;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class CustomInfoItemAdapter$ViewHolder$$ViewBinder<T extends CustomInfoItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field names appear only in the finder's error message when a view is absent or
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_company_name, "field 'mTvCompanyName'");
    target.mTvCompanyName = finder.castView(view, R.id.tv_company_name, "field 'mTvCompanyName'");
    view = finder.findRequiredView(source, R.id.tv_user_register_sign, "field 'mTvUserRegisterSign'");
    target.mTvUserRegisterSign = finder.castView(view, R.id.tv_user_register_sign, "field 'mTvUserRegisterSign'");
    view = finder.findRequiredView(source, R.id.tv_company_address, "field 'mTvCompanyAddress'");
    target.mTvCompanyAddress = finder.castView(view, R.id.tv_company_address, "field 'mTvCompanyAddress'");
  }

  @Override public void unbind(T target) {
    target.mTvCompanyName = null;
    target.mTvUserRegisterSign = null;
    target.mTvCompanyAddress = null;
  }
}
