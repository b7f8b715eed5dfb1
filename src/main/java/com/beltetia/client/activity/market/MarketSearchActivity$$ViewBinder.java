/*
 * ButterKnife binder for MarketSearchActivity. bind finds the keyword EditText and search Button
 * in the source, casts them and assigns the target's fields; a missing view makes findRequiredView
 * fail. unbind clears both fields.
 */
package com.beltetia.client.activity.market;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class MarketSearchActivity$$ViewBinder<T extends MarketSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error message when the view is
    // missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.userNameEditText, "field 'mUserNameEditText'");
    target.mUserNameEditText = (EditText) finder.castView(view, R.id.userNameEditText, "field 'mUserNameEditText'");
    view = finder.findRequiredView(source, R.id.searchButton, "field 'mSearchButton'");
    target.mSearchButton = (Button) finder.castView(view, R.id.searchButton, "field 'mSearchButton'");
  }

  @Override public void unbind(T target) {
    target.mUserNameEditText = null;
    target.mSearchButton = null;
  }
}
