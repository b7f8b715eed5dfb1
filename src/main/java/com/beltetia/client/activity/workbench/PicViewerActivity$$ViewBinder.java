/*
 * Looks up the required image_view in the layout and stores it in PicViewerActivity.mImageView, so
 * a missing view fails at bind time; unbind clears the field again.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class PicViewerActivity$$ViewBinder<T extends PicViewerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image_view, "field 'mImageView'");
  }

  @Override public void unbind(T target) {
    target.mImageView = null;
  }
}
