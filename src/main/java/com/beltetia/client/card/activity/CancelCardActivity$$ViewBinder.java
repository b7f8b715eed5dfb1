/*
 * Binds CancelCardActivity's back image and title for ButterKnife. bind finds both views in the
 * source, stores them in the target's fields and sends back-image clicks to onBackButtonClick
 * through a debouncing listener. unbind clears both fields.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class CancelCardActivity$$ViewBinder<T extends CancelCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackView' and method 'onBackButtonClick'");
    target.mBackView = view;
    // The debouncing wrapper keeps a quick double tap from calling onBackButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mBackView = null;
    target.mTitle = null;
  }
}
