/*
 * Binds the seven menu views of the park service screen into the fields of a ParkInServiceActivity
 * target and clears them again. bind looks up each required view by resource id in source through
 * the ButterKnife finder and casts it to the field's type, using the quoted field name in the
 * finder's error if the view is missing. unbind sets the same seven fields to null, so an unbound
 * target holds none of the views.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkInServiceActivity$$ViewBinder<T extends ParkInServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_addPark, "field 'mAddPark'");
    target.mAddPark = finder.castView(view, R.id.ll_addPark, "field 'mAddPark'");
    view = finder.findRequiredView(source, R.id.ll_modifyPark, "field 'mModifyPark'");
    target.mModifyPark = finder.castView(view, R.id.ll_modifyPark, "field 'mModifyPark'");
    view = finder.findRequiredView(source, R.id.ll_openPark, "field 'mOpenPark'");
    target.mOpenPark = finder.castView(view, R.id.ll_openPark, "field 'mOpenPark'");
    view = finder.findRequiredView(source, R.id.tv_opened_park, "field 'mOpenedPark'");
    target.mOpenedPark = finder.castView(view, R.id.tv_opened_park, "field 'mOpenedPark'");
    view = finder.findRequiredView(source, R.id.ll_device_manage, "field 'mDeviceManage'");
    target.mDeviceManage = finder.castView(view, R.id.ll_device_manage, "field 'mDeviceManage'");
    view = finder.findRequiredView(source, R.id.ll_device_search, "field 'mDeviceSearch'");
    target.mDeviceSearch = finder.castView(view, R.id.ll_device_search, "field 'mDeviceSearch'");
    // The resource id and the field name differ here. The lookup uses the id, while the message
    // text uses the field name.
    view = finder.findRequiredView(source, R.id.tv_collect_special_line_consignor, "field 'mTvCollectEnterpriseConsignor'");
    target.mTvCollectEnterpriseConsignor = finder.castView(view, R.id.tv_collect_special_line_consignor, "field 'mTvCollectEnterpriseConsignor'");
  }

  /**
   * Clears every field that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.mAddPark = null;
    target.mModifyPark = null;
    target.mOpenPark = null;
    target.mOpenedPark = null;
    target.mDeviceManage = null;
    target.mDeviceSearch = null;
    target.mTvCollectEnterpriseConsignor = null;
  }
}
