/*
 * Attaches the activity's eighteen view fields by resource id and routes clicks on five containers
 * to the activity's single onClick method. bind runs once against the inflated layout, looking
 * each view up, casting it to the field's type and storing it on the target. unbind clears the
 * same fields afterwards. The ids with click listeners match the ids listed in the activity's
 * @OnClick annotation, and onClick tells them apart by view id.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class NewWorkOrderActivity$$ViewBinder<T extends com.beltetia.client.activity.workbench.NewWorkOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required, so a layout missing any of these ids makes bind fail instead of leaving
   * a field null. The quoted description names the field, and the method for clickable views, in
   * that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_type, "field 'mTvUserType'");
    // castView converts the found View to the declared field type, such as TextView here, so the
    // layout element must be of a compatible class.
    target.mTvUserType = finder.castView(view, R.id.tv_user_type, "field 'mTvUserType'");
    view = finder.findRequiredView(source, R.id.rl_user_type, "field 'mRlUserType' and method 'onClick'");
    target.mRlUserType = finder.castView(view, R.id.rl_user_type, "field 'mRlUserType'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so one tap does not open
    // two chooser screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // All five listeners call the same target.onClick, which switches on v.getId() to decide
        // what to open.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tags, "field 'mTvTags'");
    target.mTvTags = finder.castView(view, R.id.tv_tags, "field 'mTvTags'");
    view = finder.findRequiredView(source, R.id.rl_demand_type, "field 'mRlDemandType' and method 'onClick'");
    target.mRlDemandType = finder.castView(view, R.id.rl_demand_type, "field 'mRlDemandType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_search_name, "field 'mRlSearchName' and method 'onClick'");
    target.mRlSearchName = finder.castView(view, R.id.rl_search_name, "field 'mRlSearchName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    // The address, name and phone containers are bound without listeners, because the activity
    // only shows or hides them.
    view = finder.findRequiredView(source, R.id.rl_address_container, "field 'mRlAddressContainer'");
    target.mRlAddressContainer = finder.castView(view, R.id.rl_address_container, "field 'mRlAddressContainer'");
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = finder.castView(view, R.id.et_address, "field 'mEtAddress'");
    view = finder.findRequiredView(source, R.id.tv_priority, "field 'mTvPriority'");
    target.mTvPriority = finder.castView(view, R.id.tv_priority, "field 'mTvPriority'");
    view = finder.findRequiredView(source, R.id.rl_demand_priority, "field 'mRlDemandPriority' and method 'onClick'");
    target.mRlDemandPriority = finder.castView(view, R.id.rl_demand_priority, "field 'mRlDemandPriority'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_deadline, "field 'mTvDeadline'");
    target.mTvDeadline = finder.castView(view, R.id.tv_deadline, "field 'mTvDeadline'");
    view = finder.findRequiredView(source, R.id.rl_deadline, "field 'mRlDeadline' and method 'onClick'");
    target.mRlDeadline = finder.castView(view, R.id.rl_deadline, "field 'mRlDeadline'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.et_demand_detail, "field 'mEtDemandDetail'");
    target.mEtDemandDetail = finder.castView(view, R.id.et_demand_detail, "field 'mEtDemandDetail'");
    // The photo grid is bound as a plain field, and the activity sets its adapter after bind
    // returns.
    view = finder.findRequiredView(source, R.id.gv_photo, "field 'mGvPhoto'");
    target.mGvPhoto = finder.castView(view, R.id.gv_photo, "field 'mGvPhoto'");
    view = finder.findRequiredView(source, R.id.rl_name_container, "field 'mRlNameContainer'");
    target.mRlNameContainer = finder.castView(view, R.id.rl_name_container, "field 'mRlNameContainer'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.rl_tell_container, "field 'mRlTellContainer'");
    target.mRlTellContainer = finder.castView(view, R.id.rl_tell_container, "field 'mRlTellContainer'");
    view = finder.findRequiredView(source, R.id.et_tell, "field 'mEtTell'");
    target.mEtTell = finder.castView(view, R.id.et_tell, "field 'mEtTell'");
  }

  /**
   * Every field set in bind is nulled here. Listeners already on the views are not removed.
   */
  @Override public void unbind(T target) {
    target.mTvUserType = null;
    target.mRlUserType = null;
    target.mTvTags = null;
    target.mRlDemandType = null;
    target.mRlSearchName = null;
    target.mTvName = null;
    target.mRlAddressContainer = null;
    target.mEtAddress = null;
    target.mTvPriority = null;
    target.mRlDemandPriority = null;
    target.mTvDeadline = null;
    target.mRlDeadline = null;
    target.mEtDemandDetail = null;
    target.mGvPhoto = null;
    target.mRlNameContainer = null;
    target.mEtName = null;
    target.mRlTellContainer = null;
    target.mEtTell = null;
  }
}
