/*
 * Fills the three TextView fields of the enterprise list's ViewHolder from one row view and nulls
 * them in unbind; the ButterKnife.bind call in the ViewHolder constructor is what triggers this
 * binding.
 */
package com.beltetia.client.enterprise.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class SearchEnterpriseListActivity$EnterpriseListAdapter$ViewHolder$$ViewBinder<T extends com.beltetia.client.enterprise.activity.SearchEnterpriseListActivity.EnterpriseListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each id must exist in the inflated search_company_item row, or binding fails when the row is
    // created rather than later at setText.
    view = finder.findRequiredView(source, R.id.tv_username, "field 'mTvUsername'");
    target.mTvUsername = (TextView) finder.castView(view, R.id.tv_username, "field 'mTvUsername'");
    view = finder.findRequiredView(source, R.id.tv_create_date, "field 'mTvCreateDate'");
    target.mTvCreateDate = (TextView) finder.castView(view, R.id.tv_create_date, "field 'mTvCreateDate'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) finder.castView(view, R.id.tv_phone, "field 'mTvPhone'");
  }

  @Override public void unbind(T target) {
    target.mTvUsername = null;
    target.mTvCreateDate = null;
    target.mTvPhone = null;
  }
}
