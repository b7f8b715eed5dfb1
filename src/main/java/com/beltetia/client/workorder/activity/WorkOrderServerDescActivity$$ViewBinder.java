/*
 * Generated ButterKnife binder that looks up the three views of WorkOrderServerDescActivity by
 * resource id, casts them into the activity's fields, and clears them again on unbind.
 */
package com.beltetia.client.workorder.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class WorkOrderServerDescActivity$$ViewBinder<T extends WorkOrderServerDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // id used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ll_server_summary_container, "field 'mLlServerSummaryContainer'");
    target.mLlServerSummaryContainer = finder.castView(view, R.id.ll_server_summary_container, "field 'mLlServerSummaryContainer'");
    view = finder.findRequiredView(source, R.id.et_last_server_desc, "field 'mEtLastServerDesc'");
    target.mEtLastServerDesc = finder.castView(view, R.id.et_last_server_desc, "field 'mEtLastServerDesc'");
    view = finder.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk'");
    target.mBtnOk = finder.castView(view, R.id.btn_ok, "field 'mBtnOk'");
  }

  @Override public void unbind(T target) {
    target.mLlServerSummaryContainer = null;
    target.mEtLastServerDesc = null;
    target.mBtnOk = null;
  }
}
