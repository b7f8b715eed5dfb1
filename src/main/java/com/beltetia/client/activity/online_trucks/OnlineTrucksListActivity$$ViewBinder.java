/*
 * Looks up the three views that OnlineTrucksListActivity marks with @Bind, casts them to their
 * field types and stores them in its fields; unbind clears the same fields again.
 */
package com.beltetia.client.activity.online_trucks;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class OnlineTrucksListActivity$$ViewBinder<T extends com.beltetia.client.activity.online_trucks.OnlineTrucksListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is missing from
    // source, so a layout without this view stops binding.
    view = finder.findRequiredView(source, R.id.btn_select_condition, "field 'mBtnSelectCondition'");
    target.mBtnSelectCondition = (Button) finder.castView(view, R.id.btn_select_condition, "field 'mBtnSelectCondition'");
    view = finder.findRequiredView(source, R.id.swipemenu_listview, "field 'mSwipemenuListview'");
    target.mSwipemenuListview = (SwipeMenuListView) finder.castView(view, R.id.swipemenu_listview, "field 'mSwipemenuListview'");
    view = finder.findRequiredView(source, R.id.rl_search_car_number, "field 'mSearchPlateNumber'");
    // The search row is stored as a plain View, so no cast is needed.
    target.mSearchPlateNumber = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the view references, so the activity no longer holds them after
    // unbind.
    target.mBtnSelectCondition = null;
    target.mSwipemenuListview = null;
    target.mSearchPlateNumber = null;
  }
}
