/*
 * Binds the six views of a parking lot info row to its holder: five TextViews and the hotel
 * ImageView, each found by id and cast to the field type. findRequiredView expects every id in the
 * row layout, and the quoted field name identifies which one is missing when lookup fails. unbind
 * nulls all six so the holder stops referencing the row's views.
 */
package com.beltetia.client.adapter.parkinglot;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingSearchListInfoAdapter$ViewHolder$$ViewBinder<T extends ParkingSearchListInfoAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_parking_name, "field 'parkingName'");
    target.parkingName = finder.castView(view, R.id.tv_parking_name, "field 'parkingName'");
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'contact'");
    target.contact = finder.castView(view, R.id.tv_contact, "field 'contact'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.tv_phone, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.tv_parking_amount, "field 'parkingAmount'");
    target.parkingAmount = finder.castView(view, R.id.tv_parking_amount, "field 'parkingAmount'");
    // castView yields an ImageView here because hasHotel is declared as one, while the other five
    // targets are TextViews.
    view = finder.findRequiredView(source, R.id.img_has_hotel, "field 'hasHotel'");
    target.hasHotel = finder.castView(view, R.id.img_has_hotel, "field 'hasHotel'");
    view = finder.findRequiredView(source, R.id.tv_enable, "field 'enable'");
    target.enable = finder.castView(view, R.id.tv_enable, "field 'enable'");
  }

  @Override public void unbind(T target) {
    target.parkingName = null;
    target.contact = null;
    target.mobile = null;
    target.parkingAmount = null;
    target.hasHotel = null;
    target.enable = null;
  }
}
