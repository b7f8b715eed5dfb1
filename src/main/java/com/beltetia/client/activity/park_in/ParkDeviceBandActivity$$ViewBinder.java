/*
 * Connects each view field of ParkDeviceBandActivity to the layout view with the matching id, and
 * clears those fields again on unbind. bind looks up each id under the given source through the
 * ButterKnife Finder and casts the view to the field's declared type. unbind sets the same
 * nineteen fields back to null, so bind must run before the activity reads any of them.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkDeviceBandActivity$$ViewBinder<T extends com.beltetia.client.activity.park_in.ParkDeviceBandActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup. Each value is copied into its field right after it is
    // found.
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.park_name, "field 'mParkName'");
    target.mParkName = finder.castView(view, R.id.park_name, "field 'mParkName'");
    view = finder.findRequiredView(source, R.id.park_id, "field 'mParkId'");
    target.mParkId = finder.castView(view, R.id.park_id, "field 'mParkId'");
    view = finder.findRequiredView(source, R.id.contact_people, "field 'mContactPeople'");
    target.mContactPeople = finder.castView(view, R.id.contact_people, "field 'mContactPeople'");
    view = finder.findRequiredView(source, R.id.contact_people_phone, "field 'mContactPeoplePhone'");
    target.mContactPeoplePhone = finder.castView(view, R.id.contact_people_phone, "field 'mContactPeoplePhone'");
    view = finder.findRequiredView(source, R.id.park_address, "field 'mParkAddress'");
    target.mParkAddress = finder.castView(view, R.id.park_address, "field 'mParkAddress'");
    view = finder.findRequiredView(source, R.id.spinner_product, "field 'mProductType'");
    target.mProductType = finder.castView(view, R.id.spinner_product, "field 'mProductType'");
    view = finder.findRequiredView(source, R.id.et_device_id, "field 'mEtDeviceId'");
    target.mEtDeviceId = finder.castView(view, R.id.et_device_id, "field 'mEtDeviceId'");
    view = finder.findRequiredView(source, R.id.btn_scan_qr, "field 'mBtnScan'");
    target.mBtnScan = finder.castView(view, R.id.btn_scan_qr, "field 'mBtnScan'");
    // mLayoutSaleType is declared as a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.ll_consume_type, "field 'mLayoutSaleType'");
    target.mLayoutSaleType = view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    view = finder.findRequiredView(source, R.id.ed_logic_code, "field 'mEtLogicCode'");
    target.mEtLogicCode = finder.castView(view, R.id.ed_logic_code, "field 'mEtLogicCode'");
    view = finder.findRequiredView(source, R.id.et_device_ip1, "field 'mEtDeviceIp1'");
    target.mEtDeviceIp1 = finder.castView(view, R.id.et_device_ip1, "field 'mEtDeviceIp1'");
    view = finder.findRequiredView(source, R.id.et_device_ip2, "field 'mEtDeviceIp2'");
    target.mEtDeviceIp2 = finder.castView(view, R.id.et_device_ip2, "field 'mEtDeviceIp2'");
    view = finder.findRequiredView(source, R.id.et_device_ip3, "field 'mEtDeviceIp3'");
    target.mEtDeviceIp3 = finder.castView(view, R.id.et_device_ip3, "field 'mEtDeviceIp3'");
    view = finder.findRequiredView(source, R.id.et_device_ip4, "field 'mEtDeviceIp4'");
    target.mEtDeviceIp4 = finder.castView(view, R.id.et_device_ip4, "field 'mEtDeviceIp4'");
    view = finder.findRequiredView(source, R.id.et_port_code, "field 'mEtPort'");
    target.mEtPort = finder.castView(view, R.id.et_port_code, "field 'mEtPort'");
    view = finder.findRequiredView(source, R.id.spinner_inout_type, "field 'mInOutType'");
    target.mInOutType = finder.castView(view, R.id.spinner_inout_type, "field 'mInOutType'");
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mBackImageView = null;
    target.mParkName = null;
    target.mParkId = null;
    target.mContactPeople = null;
    target.mContactPeoplePhone = null;
    target.mParkAddress = null;
    target.mProductType = null;
    target.mEtDeviceId = null;
    target.mBtnScan = null;
    target.mLayoutSaleType = null;
    target.mBtnSubmit = null;
    target.mEtLogicCode = null;
    target.mEtDeviceIp1 = null;
    target.mEtDeviceIp2 = null;
    target.mEtDeviceIp3 = null;
    target.mEtDeviceIp4 = null;
    target.mEtPort = null;
    target.mInOutType = null;
  }
}
