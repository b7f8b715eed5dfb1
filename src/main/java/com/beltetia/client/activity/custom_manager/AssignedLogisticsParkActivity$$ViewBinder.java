/*
 * Connects AssignedLogisticsParkActivity's annotated fields and click handler to the views in its
 * inflated layout. bind runs once per binding: it looks up each required view by id, casts it to
 * the field's type and stores it on the target, then puts a debouncing click listener on five row
 * views, each of which forwards the click to target.onClick. unbind clears only the view fields.
 * The click listeners stay on the views, so a click after unbind still reaches the activity.
 * ButterKnife.bind(this) in the activity locates this class by its name and runs it, which is why
 * the field names here must match the activity's @Bind fields.
 */
package com.beltetia.client.activity.custom_manager;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

/**
 * The type bound T lets one binder serve the activity and any subclass of it, since only the
 * inherited package-visible fields are assigned.
 */
public class AssignedLogisticsParkActivity$$ViewBinder<T extends AssignedLogisticsParkActivity> implements ViewBinder<T> {
  /**
   * Each of the 15 view ids must be present in the source layout. The string argument names the
   * field or method that findRequiredView reports when the view is missing.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sv_container, "field 'mSvContainer'");
    // castView converts the found View to the field's declared type, such as ScrollView here; the
    // id and description are passed again for its error message.
    target.mSvContainer = finder.castView(view, R.id.sv_container, "field 'mSvContainer'");
    view = finder.findRequiredView(source, R.id.iv_park_image, "field 'mIvParkImage'");
    target.mIvParkImage = finder.castView(view, R.id.iv_park_image, "field 'mIvParkImage'");
    view = finder.findRequiredView(source, R.id.tv_park_name, "field 'mTvParkName'");
    target.mTvParkName = finder.castView(view, R.id.tv_park_name, "field 'mTvParkName'");
    view = finder.findRequiredView(source, R.id.tv_symbiosis, "field 'mTvSymbiosis'");
    target.mTvSymbiosis = finder.castView(view, R.id.tv_symbiosis, "field 'mTvSymbiosis'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
    target.mTvDistance = finder.castView(view, R.id.tv_distance, "field 'mTvDistance'");
    view = finder.findRequiredView(source, R.id.tv_open_user, "field 'mTvOpenUser'");
    target.mTvOpenUser = finder.castView(view, R.id.tv_open_user, "field 'mTvOpenUser'");
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'mTvTel'");
    target.mTvTel = finder.castView(view, R.id.tv_tel, "field 'mTvTel'");
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'mTvContact'");
    target.mTvContact = finder.castView(view, R.id.tv_contact, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.tv_park_city, "field 'mTvParkCity'");
    target.mTvParkCity = finder.castView(view, R.id.tv_park_city, "field 'mTvParkCity'");
    view = finder.findRequiredView(source, R.id.tv_park_address, "field 'mTvParkAddress'");
    target.mTvParkAddress = finder.castView(view, R.id.tv_park_address, "field 'mTvParkAddress'");
    view = finder.findRequiredView(source, R.id.tv_consignor_total, "field 'mTvConsignorTotal'");
    target.mTvConsignorTotal = finder.castView(view, R.id.tv_consignor_total, "field 'mTvConsignorTotal'");
    view = finder.findRequiredView(source, R.id.tv_consignor_reg, "field 'mTvConsignorReg'");
    target.mTvConsignorReg = finder.castView(view, R.id.tv_consignor_reg, "field 'mTvConsignorReg'");
    view = finder.findRequiredView(source, R.id.tv_consignor_unreg, "field 'mTvConsignorUnreg'");
    target.mTvConsignorUnreg = finder.castView(view, R.id.tv_consignor_unreg, "field 'mTvConsignorUnreg'");
    view = finder.findRequiredView(source, R.id.tv_logistics, "field 'mTvLogistics'");
    target.mTvLogistics = finder.castView(view, R.id.tv_logistics, "field 'mTvLogistics'");
    view = finder.findRequiredView(source, R.id.tv_information_department, "field 'mTvInformationDepartment'");
    target.mTvInformationDepartment = finder.castView(view, R.id.tv_information_department, "field 'mTvInformationDepartment'");
    // These five rows get no field. They are looked up only so a listener can be attached, and the
    // "method 'onClick'" text is their error description.
    view = finder.findRequiredView(source, R.id.rl_consignor_total, "method 'onClick'");
    // DebouncingOnClickListener drops quick repeat clicks before calling doClick, so a double tap
    // opens the list screen once; every row then shares the activity's single onClick, which
    // switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_consignor_reg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_consignor_unreg, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_logistics, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_information_department, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls exactly the 15 fields that bind assigned, so the activity drops its references to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mSvContainer = null;
    target.mIvParkImage = null;
    target.mTvParkName = null;
    target.mTvSymbiosis = null;
    target.mTvDistance = null;
    target.mTvOpenUser = null;
    target.mTvTel = null;
    target.mTvContact = null;
    target.mTvParkCity = null;
    target.mTvParkAddress = null;
    target.mTvConsignorTotal = null;
    target.mTvConsignorReg = null;
    target.mTvConsignorUnreg = null;
    target.mTvLogistics = null;
    target.mTvInformationDepartment = null;
  }
}
