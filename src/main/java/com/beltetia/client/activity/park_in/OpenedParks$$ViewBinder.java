/*
 * Wires the views of an inflated OpenedParks layout into the activity's fields and releases them
 * again. bind looks up each of five ids on the source through the Finder, casts each view to its
 * field's type and assigns it, and unbind nulls the same five fields.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class OpenedParks$$ViewBinder<T extends OpenedParks> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView treats each id as mandatory, and the quoted text names the target field in
    // the failure raised when the id is missing or the cast does not fit.
    target.mCollectedListView = (SwipeMenuListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_my_collected_park, "field 'mCollectedListView'"), R.id.lv_my_collected_park, "field 'mCollectedListView'");
    target.mNoDataLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_no_data, "field 'mNoDataLayout'"), R.id.ll_no_data, "field 'mNoDataLayout'");
    target.mTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'");
    target.mBackImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'"), R.id.backImageView, "field 'mBackImageView'");
    target.mEvParkSearch = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_search_condition, "field 'mEvParkSearch'"), R.id.et_search_condition, "field 'mEvParkSearch'");
  }

  @Override public void unbind(T target) {
    // Clearing the fields drops the activity's references to the view hierarchy after unbinding.
    target.mCollectedListView = null;
    target.mNoDataLayout = null;
    target.mTitle = null;
    target.mBackImageView = null;
    target.mEvParkSearch = null;
  }
}
