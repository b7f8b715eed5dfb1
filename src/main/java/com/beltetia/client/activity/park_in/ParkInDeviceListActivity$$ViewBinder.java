/*
 * Binds the four view fields of ParkInDeviceListActivity to views looked up by id in the given
 * source, and clears them on unbind. Each field is found as a required view and then cast to its
 * widget type, with a field description used if the lookup or the cast fails.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkInDeviceListActivity$$ViewBinder<T extends ParkInDeviceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = (ImageView) finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = (TextView) finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    view = finder.findRequiredView(source, R.id.lv_data, "field 'mLvData'");
    target.mLvData = (ListView) finder.castView(view, R.id.lv_data, "field 'mLvData'");
  }

  /**
   * Nulls every field that bind set, releasing the activity's view references.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackImageView = null;
    target.mTvNoData = null;
    target.mLvData = null;
  }
}
