/*
 * Looks up the two views the list activity binds by id and stores them in its fields, then clears
 * them on unbind. A missing id fails in findRequiredView, and a view of the wrong type fails in
 * castView; both errors name the field.
 */
package com.beltetia.client.activity.enterprise_users;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class EnterpriseEtcVehicleListActivity$$ViewBinder<T extends com.beltetia.client.activity.enterprise_users.EnterpriseEtcVehicleListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_customer_info, "field 'mLlCustomerInfo'");
    target.mLlCustomerInfo = finder.castView(view, R.id.ll_customer_info, "field 'mLlCustomerInfo'");
    view = finder.findRequiredView(source, R.id.swipemenu_listview, "field 'mSwipemenuListview'");
    target.mSwipemenuListview = finder.castView(view, R.id.swipemenu_listview, "field 'mSwipemenuListview'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields drops the activity's references to the views once the target is unbound.
    target.mLlCustomerInfo = null;
    target.mSwipemenuListview = null;
  }
}
