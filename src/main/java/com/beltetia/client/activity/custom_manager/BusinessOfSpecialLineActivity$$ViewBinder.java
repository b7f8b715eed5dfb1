/*
 * Binds the view with id listview into the activity's mListView field, throwing through the finder
 * when it is missing. Unbind sets the field back to null.
 */
package com.beltetia.client.activity.custom_manager;

import android.view.View;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class BusinessOfSpecialLineActivity$$ViewBinder<T extends BusinessOfSpecialLineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
