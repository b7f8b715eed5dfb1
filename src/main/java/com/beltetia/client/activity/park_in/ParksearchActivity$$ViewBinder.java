/*
 * Binds the eight views of the park search screen to fields of a ParksearchActivity by resource
 * id, and clears them again. bind looks up each id in source, casts the view to the field's
 * declared type and assigns it. unbind nulls the same eight fields, so the activity stops holding
 * those views.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParksearchActivity$$ViewBinder<T extends com.beltetia.client.activity.park_in.ParksearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup throws if source has no view with that id, so a layout missing any of
   * these ids fails here instead of leaving a null field. The quoted text names the field in that
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_parking_seachcondition, "field 'mLlSearchCondition'");
    target.mLlSearchCondition = finder.castView(view, R.id.ll_parking_seachcondition, "field 'mLlSearchCondition'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mSearchButton'");
    target.mSearchButton = finder.castView(view, R.id.btn_search, "field 'mSearchButton'");
    view = finder.findRequiredView(source, R.id.et_search_condition, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.et_search_condition, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.lv_data, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_data, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mNoDateTextView'");
    target.mNoDateTextView = finder.castView(view, R.id.tv_no_data, "field 'mNoDateTextView'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    // The id btnPadHistory is stored in mNewButton. The id and the field name differ, so search by
    // id when changing the layout.
    view = finder.findRequiredView(source, R.id.btnPadHistory, "field 'mNewButton'");
    target.mNewButton = finder.castView(view, R.id.btnPadHistory, "field 'mNewButton'");
  }

  /**
   * Nulls exactly the fields bind assigns; a view added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mLlSearchCondition = null;
    target.mSearchButton = null;
    target.mSearchEditText = null;
    target.mListView = null;
    target.mNoDateTextView = null;
    target.mTitleTextView = null;
    target.mBackImageView = null;
    target.mNewButton = null;
  }
}
