/*
 * Binds the six views of the park list screen into the fields of a ParkInListActivity target and
 * clears them again. bind looks up each view by resource id in source through the ButterKnife
 * finder, which requires the view to be present, and casts it to the field's type. unbind sets the
 * same six fields back to null, so a target that has been unbound no longer refers to any of these
 * views.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkInListActivity$$ViewBinder<T extends ParkInListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a required view and then casts it. The quoted field name is the description
    // the finder uses in its error when a view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.et_search_condition, "field 'mEtSearchCondition'");
    target.mEtSearchCondition = finder.castView(view, R.id.et_search_condition, "field 'mEtSearchCondition'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch'");
    target.mBtnSearch = finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    view = finder.findRequiredView(source, R.id.lv_data, "field 'mLvData'");
    target.mLvData = finder.castView(view, R.id.lv_data, "field 'mLvData'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackImageView = null;
    target.mEtSearchCondition = null;
    target.mBtnSearch = null;
    target.mTvNoData = null;
    target.mLvData = null;
  }
}
