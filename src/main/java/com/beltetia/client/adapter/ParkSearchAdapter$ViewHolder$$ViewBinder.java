/*
 * Looks up the parking address, contact and phone views by id in the row and assigns them to the
 * holder's fields. Unbind sets the three fields back to null.
 */
package com.beltetia.client.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkSearchAdapter$ViewHolder$$ViewBinder<T extends ParkSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_parking_address, "field 'vParkingAddress'");
    target.vParkingAddress = finder.castView(view, R.id.tv_parking_address, "field 'vParkingAddress'");
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'tvContactName'");
    target.tvContactName = finder.castView(view, R.id.tv_contact, "field 'tvContactName'");
    // The phone view goes into the field named mobile, which is also the name the failure message
    // reports.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.tv_phone, "field 'mobile'");
  }

  @Override public void unbind(T target) {
    target.vParkingAddress = null;
    target.tvContactName = null;
    target.mobile = null;
  }
}
