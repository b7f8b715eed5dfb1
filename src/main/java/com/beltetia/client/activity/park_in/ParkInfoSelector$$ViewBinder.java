/*
 * Binds the three option rows, the back icon and the title of the park info selector into the
 * fields of a ParkInfoSelector target. bind finds each required view by resource id in source and
 * casts it to the field's type, and the quoted field name appears in the finder's error if the
 * view is absent. unbind sets all five fields back to null.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkInfoSelector$$ViewBinder<T extends ParkInfoSelector> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_collPark, "field 'mParkInfoColl'");
    target.mParkInfoColl = finder.castView(view, R.id.ll_collPark, "field 'mParkInfoColl'");
    view = finder.findRequiredView(source, R.id.ll_myOpenParks, "field 'mMyOpenParks'");
    target.mMyOpenParks = finder.castView(view, R.id.ll_myOpenParks, "field 'mMyOpenParks'");
    view = finder.findRequiredView(source, R.id.ll_searchPark, "field 'mSearchParks'");
    target.mSearchParks = finder.castView(view, R.id.ll_searchPark, "field 'mSearchParks'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  /**
   * Clears the five fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.mParkInfoColl = null;
    target.mMyOpenParks = null;
    target.mSearchParks = null;
    target.mBackImageView = null;
    target.mTitle = null;
  }
}
