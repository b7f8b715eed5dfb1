/*
 * Binds the view with id swipemenu_listview into the activity's mSwipemenuListview field, throwing
 * through the finder if it is missing. Unbind sets the field back to null so the activity stops
 * holding the view.
 */
package com.beltetia.client.activity.custom_manager;

import android.view.View;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class AssignedLogisticsParkListActivity$$ViewBinder<T extends AssignedLogisticsParkListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipemenu_listview, "field 'mSwipemenuListview'");
    target.mSwipemenuListview = finder.castView(view, R.id.swipemenu_listview, "field 'mSwipemenuListview'");
  }

  @Override public void unbind(T target) {
    target.mSwipemenuListview = null;
  }
}
