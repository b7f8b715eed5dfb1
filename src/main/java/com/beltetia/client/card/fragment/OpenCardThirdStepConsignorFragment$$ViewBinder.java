/*
 * Connects the consignor form fragment's view fields to the views in its inflated layout, and
 * hooks the four photo images to the fragment's click handlers. bind looks up each required view
 * by id through the Finder, casts it to the field's type and assigns it. For each photo image, the
 * same view also gets a debouncing click listener that calls the matching fragment method. unbind
 * clears every field that bind set, so bind must run before the fragment reads any of them.
 */
package com.beltetia.client.card.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class OpenCardThirdStepConsignorFragment$$ViewBinder<T extends OpenCardThirdStepConsignorFragment> implements ButterKnife.ViewBinder<T> {

  /**
   * Each lookup is required, and the quoted field and method names are only used in the error
   * raised when a view is missing or cannot be cast. A layout without one of these ids therefore
   * fails here rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mRegionSelector = finder.castView((View) finder.findRequiredView(source, R.id.regionSelector, "field 'mRegionSelector'"), R.id.regionSelector, "field 'mRegionSelector'");
    target.mAddressEdit = finder.castView((View) finder.findRequiredView(source, R.id.address_edit, "field 'mAddressEdit'"), R.id.address_edit, "field 'mAddressEdit'");
    target.mParkSpinner = finder.castView((View) finder.findRequiredView(source, R.id.park_spinner, "field 'mParkSpinner'"), R.id.park_spinner, "field 'mParkSpinner'");
    target.mBusinessTypeSpinner = finder.castView((View) finder.findRequiredView(source, R.id.business_type_spinner, "field 'mBusinessTypeSpinner'"), R.id.business_type_spinner, "field 'mBusinessTypeSpinner'");
    target.mBusinessTypeTextView = finder.castView((View) finder.findRequiredView(source, R.id.business_type_text, "field 'mBusinessTypeTextView'"), R.id.business_type_text, "field 'mBusinessTypeTextView'");
    target.mCompanyNameEditText = finder.castView((View) finder.findRequiredView(source, R.id.company_name_edit, "field 'mCompanyNameEditText'"), R.id.company_name_edit, "field 'mCompanyNameEditText'");
    // The found view is kept in a local so the same instance both fills the field and receives the
    // click listener below.
    view = finder.findRequiredView(source, R.id.photo_head_image, "field 'mPhotoHead' and method 'onHeadImageClick'");
    target.mPhotoHead = finder.castView(view, R.id.photo_head_image, "field 'mPhotoHead'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onHeadImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_business_card_image, "field 'mPhotoBusinessCard' and method 'onBusinessCardClick'");
    target.mPhotoBusinessCard = finder.castView(view, R.id.photo_business_card_image, "field 'mPhotoBusinessCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBusinessCardClick();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_identity_image, "field 'mPhotoIdentity' and method 'onIdentityImageClick'");
    target.mPhotoIdentity = finder.castView(view, R.id.photo_identity_image, "field 'mPhotoIdentity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onIdentityImageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.photo_shop_image, "field 'mPhotoShop' and method 'onShopImageClick'");
    target.mPhotoShop = finder.castView(view, R.id.photo_shop_image, "field 'mPhotoShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onShopImageClick();
      }
    });
    target.mPhotoLayout = finder.castView((View) finder.findRequiredView(source, R.id.photo_layout, "field 'mPhotoLayout'"), R.id.photo_layout, "field 'mPhotoLayout'");
  }

  /**
   * Nulls the same eleven fields bind assigned; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mRegionSelector = null;
    target.mAddressEdit = null;
    target.mParkSpinner = null;
    target.mBusinessTypeSpinner = null;
    target.mBusinessTypeTextView = null;
    target.mCompanyNameEditText = null;
    target.mPhotoHead = null;
    target.mPhotoBusinessCard = null;
    target.mPhotoIdentity = null;
    target.mPhotoShop = null;
    target.mPhotoLayout = null;
  }
}
