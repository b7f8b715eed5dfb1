/*
 * Wires the six view fields of a HotspotActivity to views from its layout. bind looks up each
 * required view by resource ID on the given source, casts it to the field's type and stores it on
 * the target, and unbind nulls the same six fields. The text passed with each lookup names the
 * field, so a missing or wrongly typed view is reported against that field.
 */
package com.beltetia.client.activity.driver_service;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class HotspotActivity$$ViewBinder<T extends HotspotActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.qrcode_bitmap, "field 'mQRcodeBitmap'");
    target.mQRcodeBitmap = finder.castView(view, R.id.qrcode_bitmap, "field 'mQRcodeBitmap'");
    view = finder.findRequiredView(source, R.id.download_url, "field 'mDownloadUrl'");
    target.mDownloadUrl = finder.castView(view, R.id.download_url, "field 'mDownloadUrl'");
    view = finder.findRequiredView(source, R.id.hotspot_name, "field 'mHotspotName'");
    target.mHotspotName = finder.castView(view, R.id.hotspot_name, "field 'mHotspotName'");
    view = finder.findRequiredView(source, R.id.start_stop_hotspot, "field 'mBtnHotspotSwitch'");
    target.mBtnHotspotSwitch = finder.castView(view, R.id.start_stop_hotspot, "field 'mBtnHotspotSwitch'");
  }

  /**
   * Clears exactly the fields that bind sets, so the target keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackImageView = null;
    target.mQRcodeBitmap = null;
    target.mDownloadUrl = null;
    target.mHotspotName = null;
    target.mBtnHotspotSwitch = null;
  }
}
