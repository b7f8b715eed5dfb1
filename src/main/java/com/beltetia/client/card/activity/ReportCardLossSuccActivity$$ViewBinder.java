/*
 * Binds the back view and title of a ReportCardLossSuccActivity to its fields without attaching
 * any click handler, so the activity sets its own; unbind clears both fields.
 */
package com.beltetia.client.card.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ReportCardLossSuccActivity$$ViewBinder<T extends ReportCardLossSuccActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackView'");
    target.mBackView = view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
  }

  @Override
  public void unbind(T target) {
    target.mBackView = null;
    target.mTitle = null;
  }
}
