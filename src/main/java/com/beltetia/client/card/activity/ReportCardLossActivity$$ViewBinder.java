/*
 * Binds the back view and title of a ReportCardLossActivity to its fields. Back clicks are routed
 * to onBackButtonClick through a debouncing listener that ignores rapid repeat clicks, and unbind
 * clears both fields.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class ReportCardLossActivity$$ViewBinder<T extends ReportCardLossActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackView' and method 'onBackButtonClick'");
    target.mBackView = view;
    // initViews later sets its own click listener on this same view, which replaces this one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onBackButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mBackView = null;
    target.mTitle = null;
  }
}
