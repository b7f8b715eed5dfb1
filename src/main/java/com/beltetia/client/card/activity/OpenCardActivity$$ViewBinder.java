/*
 * Connects OpenCardActivity's title, content layout and next button fields to views looked up in
 * the given source, and sends clicks on the next button to onNextClick. bind must run after the
 * layout is set, because every lookup is required. unbind sets the same three fields back to null
 * so the activity stops holding the views.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class OpenCardActivity$$ViewBinder<T extends com.beltetia.client.card.activity.OpenCardActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'mFragmentContentLayout'");
    target.mFragmentContentLayout = finder.castView(view, R.id.content, "field 'mFragmentContentLayout'");
    view = finder.findRequiredView(source, R.id.card_open_next_button, "field 'mNextButton' and method 'onNextClick'");
    target.mNextButton = finder.castView(view, R.id.card_open_next_button, "field 'mNextButton'");
    // The listener goes on the same view stored in mNextButton, and its debouncing base class
    // drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mFragmentContentLayout = null;
    target.mNextButton = null;
  }
}
