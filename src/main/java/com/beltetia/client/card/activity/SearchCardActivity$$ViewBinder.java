/*
 * Connects SearchCardActivity's back button and title to its layout once the content view exists.
 * The back view gets a debouncing click listener, so rapid repeated taps collapse into one call to
 * onBackButtonClick. The title view is cast to the field's type. unbind nulls both fields so the
 * target no longer holds the views.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class SearchCardActivity$$ViewBinder<T extends com.beltetia.client.card.activity.SearchCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this ID, so the
    // layout must define both IDs.
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackView' and method 'onBackButtonClick'");
    target.mBackView = view;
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
