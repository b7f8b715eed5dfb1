/*
 * Wires the three views of the staff step into the matching fields of the fragment: bind looks up
 * each required view by id and casts it into its field, and unbind sets the same fields back to
 * null.
 */
package com.beltetia.client.card.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.view.RegionSelector;

public class OpenCardThirdStepStaffFragment$$ViewBinder<T extends com.beltetia.client.card.fragment.OpenCardThirdStepStaffFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched and then cast in turn; the description string names the target field in
   * any failure the finder reports.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.regionSelector, "field 'mRegionSelector'");
    target.mRegionSelector = finder.castView(view, R.id.regionSelector, "field 'mRegionSelector'");
    view = finder.findRequiredView(source, R.id.address_edit, "field 'mAddressEdit'");
    target.mAddressEdit = finder.castView(view, R.id.address_edit, "field 'mAddressEdit'");
    view = finder.findRequiredView(source, R.id.park_spinner, "field 'mParkSpinner'");
    target.mParkSpinner = finder.castView(view, R.id.park_spinner, "field 'mParkSpinner'");
  }

  @Override public void unbind(T target) {
    target.mRegionSelector = null;
    target.mAddressEdit = null;
    target.mParkSpinner = null;
  }
}
