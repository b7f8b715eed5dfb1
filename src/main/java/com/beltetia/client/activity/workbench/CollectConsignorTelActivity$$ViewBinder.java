/*
 * Binds the six views of the consignor phone screen to the activity's fields by resource id, then
 * nulls them again on unbind; findRequiredView fails with an error naming the quoted field when a
 * view is absent from the layout, and castView returns the view as the field's declared type.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class CollectConsignorTelActivity$$ViewBinder<T extends com.beltetia.client.activity.workbench.CollectConsignorTelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and then cast in its own step, so the shared local is reused, and the
    // order of the pairs does not matter.
    view = finder.findRequiredView(source, R.id.btn_get_vcode, "field 'mBtnGetVcode'");
    target.mBtnGetVcode = finder.castView(view, R.id.btn_get_vcode, "field 'mBtnGetVcode'");
    view = finder.findRequiredView(source, R.id.et_default_phone, "field 'mEtDefaultPhone'");
    target.mEtDefaultPhone = finder.castView(view, R.id.et_default_phone, "field 'mEtDefaultPhone'");
    view = finder.findRequiredView(source, R.id.et_default_phone_verify_code, "field 'mEtDefaultPhoneVerifyCode'");
    target.mEtDefaultPhoneVerifyCode = finder.castView(view, R.id.et_default_phone_verify_code, "field 'mEtDefaultPhoneVerifyCode'");
    view = finder.findRequiredView(source, R.id.et_consignor_phone1, "field 'mEtConsignorPhone1'");
    target.mEtConsignorPhone1 = finder.castView(view, R.id.et_consignor_phone1, "field 'mEtConsignorPhone1'");
    view = finder.findRequiredView(source, R.id.et_consignor_phone2, "field 'mEtConsignorPhone2'");
    target.mEtConsignorPhone2 = finder.castView(view, R.id.et_consignor_phone2, "field 'mEtConsignorPhone2'");
    view = finder.findRequiredView(source, R.id.et_consignor_phone3, "field 'mEtConsignorPhone3'");
    target.mEtConsignorPhone3 = finder.castView(view, R.id.et_consignor_phone3, "field 'mEtConsignorPhone3'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind set, so the activity holds no views once unbound.
    target.mBtnGetVcode = null;
    target.mEtDefaultPhone = null;
    target.mEtDefaultPhoneVerifyCode = null;
    target.mEtConsignorPhone1 = null;
    target.mEtConsignorPhone2 = null;
    target.mEtConsignorPhone3 = null;
  }
}
