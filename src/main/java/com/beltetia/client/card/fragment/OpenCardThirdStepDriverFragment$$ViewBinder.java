/*
 * Binds the driver-info fragment's nine view fields to views found in `source` by resource id. It
 * attaches debounced click listeners to five of them: the plate-number row and the four photo
 * views, each calling the matching handler on the target. `bind` must run before any field is
 * used, and `unbind` clears every field it set.
 */
package com.beltetia.client.card.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class OpenCardThirdStepDriverFragment$$ViewBinder<T extends OpenCardThirdStepDriverFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each `findRequiredView` call fails with an error naming the field, and the method where there
   * is one, if the id is missing from `source`. The local `view` is reused only for the views that
   * also need a click listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plate_number_layout, "field 'mPlateNumberLayout' and method 'onPlateNumberClick'");
    target.mPlateNumberLayout = finder.castView(view, R.id.plate_number_layout, "field 'mPlateNumberLayout'");
    // `DebouncingOnClickListener` drops clicks that arrive right after another one, so a fast
    // double tap calls `onPlateNumberClick` once. The listener captures the final `target` and
    // keeps a reference to it for as long as the view holds the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onPlateNumberClick();
      }
    });
    // Views with no click handler are looked up and cast in one expression, because nothing else
    // needs the raw view.
    target.mPlateNumberTextView = finder.castView(finder.findRequiredView(source, R.id.plate_number_textview, "field 'mPlateNumberTextView'"), R.id.plate_number_textview, "field 'mPlateNumberTextView'");
    target.mVehicleLengthTextView = finder.castView(finder.findRequiredView(source, R.id.vehicle_length_text, "field 'mVehicleLengthTextView'"), R.id.vehicle_length_text, "field 'mVehicleLengthTextView'");
    target.mVehicleLengthSpinner = finder.castView(finder.findRequiredView(source, R.id.vehicle_length_spinner, "field 'mVehicleLengthSpinner'"), R.id.vehicle_length_spinner, "field 'mVehicleLengthSpinner'");
    view = finder.findRequiredView(source, R.id.photo_driver_head, "field 'mDriverHeadImageView' and method 'onPhotoDriverHeadClick'");
    target.mDriverHeadImageView = finder.castView(view, R.id.photo_driver_head, "field 'mDriverHeadImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onPhotoDriverHeadClick();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_identity_card, "field 'mIdentityCardImageView' and method 'onIdentityCardClick'");
    target.mIdentityCardImageView = finder.castView(view, R.id.photo_identity_card, "field 'mIdentityCardImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onIdentityCardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_driving_license, "field 'mDrivingLicenseImageView' and method 'onDrivingLicenseClick'");
    target.mDrivingLicenseImageView = finder.castView(view, R.id.photo_driving_license, "field 'mDrivingLicenseImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onDrivingLicenseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_drives_license, "field 'mDrivesLicenseImageView' and method 'onPhotoDrivesLicenseClick'");
    target.mDrivesLicenseImageView = finder.castView(view, R.id.photo_drives_license, "field 'mDrivesLicenseImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onPhotoDrivesLicenseClick();
      }
    });
    target.mPhotoLayout = finder.castView(finder.findRequiredView(source, R.id.photo_layout, "field 'mPhotoLayout'"), R.id.photo_layout, "field 'mPhotoLayout'");
  }

  /**
   * Nulling all nine fields lets the fragment drop its view references after its views are
   * destroyed. The click listeners set in `bind` stay attached to the views themselves and are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.mPlateNumberLayout = null;
    target.mPlateNumberTextView = null;
    target.mVehicleLengthTextView = null;
    target.mVehicleLengthSpinner = null;
    target.mDriverHeadImageView = null;
    target.mIdentityCardImageView = null;
    target.mDrivingLicenseImageView = null;
    target.mDrivesLicenseImageView = null;
    target.mPhotoLayout = null;
  }
}
