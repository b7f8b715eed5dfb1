/*
 * Fills the four view fields of an EmployeeListAdapter.ViewHolder from a row view, and clears them
 * again. bind looks up each ID in source through the finder, which fails when the view is absent,
 * then casts it to the field's type; unbind sets the same four fields back to null.
 */
package com.beltetia.client.achievement.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class EmployeeListAdapter$ViewHolder$$ViewBinder<T extends EmployeeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a missing or mistyped view is reported
    // against that field.
    view = finder.findRequiredView(source, R.id.img_head_picture, "field 'mImgHeadPicture'");
    target.mImgHeadPicture = finder.castView(view, R.id.img_head_picture, "field 'mImgHeadPicture'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.tv_employee_no, "field 'mTvEmployeeNo'");
    target.mTvEmployeeNo = finder.castView(view, R.id.tv_employee_no, "field 'mTvEmployeeNo'");
    view = finder.findRequiredView(source, R.id.tv_org_name, "field 'mTvOrgName'");
    target.mTvOrgName = finder.castView(view, R.id.tv_org_name, "field 'mTvOrgName'");
  }

  @Override public void unbind(T target) {
    target.mImgHeadPicture = null;
    target.mTvName = null;
    target.mTvEmployeeNo = null;
    target.mTvOrgName = null;
  }
}
