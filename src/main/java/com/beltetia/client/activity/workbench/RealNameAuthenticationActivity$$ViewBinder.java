/*
 * Finds the contact field, ID-card field and single button by id and stores them on
 * RealNameAuthenticationActivity. Each lookup is required, so a layout lacking any of them fails
 * when binding. unbind nulls all three fields, so the activity keeps no view references
 * afterwards.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.solnorix.common.wiget.FlatButton;
import com.beltetia.client.R;

public class RealNameAuthenticationActivity$$ViewBinder<T extends RealNameAuthenticationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_contact, "field 'mEtContact'");
    target.mEtContact = finder.castView(view, R.id.et_contact, "field 'mEtContact'");
    view = finder.findRequiredView(source, R.id.et_id_card, "field 'mEtIdCard'");
    target.mEtIdCard = finder.castView(view, R.id.et_id_card, "field 'mEtIdCard'");
    view = finder.findRequiredView(source, R.id.btn_single, "field 'mBtnSingle'");
    target.mBtnSingle = finder.castView(view, R.id.btn_single, "field 'mBtnSingle'");
  }

  @Override public void unbind(T target) {
    target.mEtContact = null;
    target.mEtIdCard = null;
    target.mBtnSingle = null;
  }
}
