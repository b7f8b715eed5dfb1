/*
 * Finds the back button, title and function grid by id in the activity's layout and assigns them
 * to its fields; unbind nulls the same three fields.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class CardHomeActivity$$ViewBinder<T extends CardHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackView'");
    // The back view is stored without castView because its field is declared as a plain View.
    target.mBackView = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.card_home_entry_list, "field 'mAppListGridView'");
    target.mAppListGridView = finder.castView(view, R.id.card_home_entry_list, "field 'mAppListGridView'");
  }

  @Override public void unbind(T target) {
    target.mBackView = null;
    target.mTitle = null;
    target.mAppListGridView = null;
  }
}
