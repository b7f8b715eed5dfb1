/*
 * Binds the back view, title text and clear-exit button to the activity's fields and routes taps
 * on the back view and the button to onBackClick and onClearExitClick through debouncing
 * listeners. unbind nulls the three fields only.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class EntryRecordListActivity$$ViewBinder<T extends EntryRecordListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackView' and method 'onBackClick'");
    target.mBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.clear_exit, "field 'mClearExitButton' and method 'onClearExitClick'");
    // The lookup is done once; the same view is cast for the Button field and then given the
    // clear-exit listener, so the button is both stored and clickable.
    target.mClearExitButton = finder.castView(view, R.id.clear_exit, "field 'mClearExitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClearExitClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBackView = null;
    target.mTitle = null;
    target.mClearExitButton = null;
  }
}
