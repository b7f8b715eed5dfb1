/*
 * Binds the required listView view into the activity's mListView field, failing with a message
 * that names that field if the layout lacks it. It clears the field again on unbind.
 */
package com.beltetia.client.form.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class CommonSingleChoiceActivity$$ViewBinder<T extends CommonSingleChoiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mListView = finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'mListView'"), R.id.listView, "field 'mListView'");
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
  }
}
