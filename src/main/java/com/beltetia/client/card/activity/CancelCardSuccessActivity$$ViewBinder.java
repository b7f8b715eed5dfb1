/*
 * Binds CancelCardSuccessActivity's back image and title to its fields for ButterKnife. No click
 * is bound here; the activity sets the back-image listener itself, and unbind nulls both fields.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class CancelCardSuccessActivity$$ViewBinder<T extends CancelCardSuccessActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackView'");
    target.mBackView = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override public void unbind(T target) {
    target.mBackView = null;
    target.mTitle = null;
  }
}
