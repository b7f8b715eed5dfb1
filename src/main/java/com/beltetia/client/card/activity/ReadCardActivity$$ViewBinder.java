/*
 * Connects ReadCardActivity's back view, title and read button fields to views looked up in the
 * given source. A click on the back view goes to onBackButtonClick. Every lookup is required, so
 * bind needs a layout that contains all three ids. unbind sets the three fields back to null.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class ReadCardActivity$$ViewBinder<T extends com.beltetia.client.card.activity.ReadCardActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackView' and method 'onBackButtonClick'");
    target.mBackView = view;
    // The debouncing base class drops rapid repeat clicks before they reach onBackButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.read_card_button, "field 'mReadCardButton'");
    target.mReadCardButton = finder.castView(view, R.id.read_card_button, "field 'mReadCardButton'");
  }

  @Override public void unbind(T target) {
    target.mBackView = null;
    target.mTitle = null;
    target.mReadCardButton = null;
  }
}
