/*
 * Binds the title text and back view to the activity's fields and makes a back tap call
 * onBackClick, with the debouncing listener ignoring rapid repeat taps; unbind nulls both fields
 * but leaves the listener on the view.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class ChoiceCardActivity$$ViewBinder<T extends ChoiceCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackView' and method 'onBackClick'");
    target.mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackView = null;
  }
}
