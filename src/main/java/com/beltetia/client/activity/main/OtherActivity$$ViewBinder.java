/*
 * Attaches the seven view fields of OtherActivity to their views by id and detaches them again.
 * bind looks up each required view in source and casts it to the field's declared type. unbind
 * sets the same seven fields back to null so the activity no longer holds the views.
 */
package com.beltetia.client.activity.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.beltetia.client.R;

public class OtherActivity$$ViewBinder<T extends com.beltetia.client.activity.main.OtherActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field in that error; castView then converts to the field's type, so a view of another type
    // at this id fails here instead of later.
    view = finder.findRequiredView(source, R.id.ll_dahua_pay_setting, "field 'mLlDahuaPaySetting'");
    target.mLlDahuaPaySetting = finder.castView(view, R.id.ll_dahua_pay_setting, "field 'mLlDahuaPaySetting'");
    view = finder.findRequiredView(source, R.id.ll_download_dahua_apk, "field 'mLlDownloadDahuaApk'");
    target.mLlDownloadDahuaApk = finder.castView(view, R.id.ll_download_dahua_apk, "field 'mLlDownloadDahuaApk'");
    view = finder.findRequiredView(source, R.id.ll_access_control, "field 'mLlAccessControl'");
    target.mLlAccessControl = finder.castView(view, R.id.ll_access_control, "field 'mLlAccessControl'");
    view = finder.findRequiredView(source, R.id.ll_open_device_manage, "field 'mLlOpenDeviceManage'");
    target.mLlOpenDeviceManage = finder.castView(view, R.id.ll_open_device_manage, "field 'mLlOpenDeviceManage'");
    view = finder.findRequiredView(source, R.id.upgrade_plugin, "field 'mLlupgradePlugin'");
    target.mLlupgradePlugin = finder.castView(view, R.id.upgrade_plugin, "field 'mLlupgradePlugin'");
    view = finder.findRequiredView(source, R.id.ll_wifi_hotspot_share, "field 'mLlWifiHostPotShare'");
    target.mLlWifiHostPotShare = finder.castView(view, R.id.ll_wifi_hotspot_share, "field 'mLlWifiHostPotShare'");
    view = finder.findRequiredView(source, R.id.tv_blue_touch_state, "field 'mTvBlueTouchState'");
    target.mTvBlueTouchState = finder.castView(view, R.id.tv_blue_touch_state, "field 'mTvBlueTouchState'");
  }

  @Override
  public void unbind(T target) {
    // This list has to match the fields assigned in bind, or a view stays referenced after
    // unbinding.
    target.mLlDahuaPaySetting = null;
    target.mLlDownloadDahuaApk = null;
    target.mLlAccessControl = null;
    target.mLlOpenDeviceManage = null;
    target.mLlupgradePlugin = null;
    target.mLlWifiHostPotShare = null;
    target.mTvBlueTouchState = null;
  }
}
