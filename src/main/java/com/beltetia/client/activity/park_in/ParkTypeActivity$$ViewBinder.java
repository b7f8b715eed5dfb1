/*
 * Wires the eleven park-type rows and the submit button of ParkTypeActivity to their fields and
 * click handling. bind looks up each view by id in source, stores the eleven rows in the
 * activity's mTypePark fields, and sends every click, the submit button's included, to the one
 * onClick method, which tells the views apart by id. unbind clears the eleven field references
 * again. bind must run before the activity reads any mTypePark field, and those fields cannot be
 * private because this class assigns them directly from the same package.
 */
package com.beltetia.client.activity.park_in;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class ParkTypeActivity$$ViewBinder<T extends ParkTypeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each of the twelve blocks repeats the same steps: find the view, cast it and store it where
   * there is a field, then attach a listener. The quoted text only goes into the error that
   * findRequiredView raises when the id is missing from the inflated layout, so a renamed or
   * removed view fails here rather than later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.type_park_1, "field 'mTypePark1' and method 'onClick'");
    target.mTypePark1 = finder.castView(view, R.id.type_park_1, "field 'mTypePark1'");
    // The debouncing listener drops a click that arrives before the previous click's handling has
    // been released on the main thread, so a quick double tap toggles a row once instead of
    // selecting and clearing it again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_park_2, "field 'mTypePark2' and method 'onClick'");
    target.mTypePark2 = finder.castView(view, R.id.type_park_2, "field 'mTypePark2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_park_3, "field 'mTypePark3' and method 'onClick'");
    target.mTypePark3 = finder.castView(view, R.id.type_park_3, "field 'mTypePark3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_park_4, "field 'mTypePark4' and method 'onClick'");
    target.mTypePark4 = finder.castView(view, R.id.type_park_4, "field 'mTypePark4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_park_5, "field 'mTypePark5' and method 'onClick'");
    target.mTypePark5 = finder.castView(view, R.id.type_park_5, "field 'mTypePark5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_park_6, "field 'mTypePark6' and method 'onClick'");
    target.mTypePark6 = finder.castView(view, R.id.type_park_6, "field 'mTypePark6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_park_7, "field 'mTypePark7' and method 'onClick'");
    target.mTypePark7 = finder.castView(view, R.id.type_park_7, "field 'mTypePark7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_park_8, "field 'mTypePark8' and method 'onClick'");
    target.mTypePark8 = finder.castView(view, R.id.type_park_8, "field 'mTypePark8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_park_9, "field 'mTypePark9' and method 'onClick'");
    target.mTypePark9 = finder.castView(view, R.id.type_park_9, "field 'mTypePark9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_park_10, "field 'mTypePark10' and method 'onClick'");
    target.mTypePark10 = finder.castView(view, R.id.type_park_10, "field 'mTypePark10'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.type_park_11, "field 'mTypePark11' and method 'onClick'");
    target.mTypePark11 = finder.castView(view, R.id.type_park_11, "field 'mTypePark11'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The submit button gets a listener but no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the eleven stored references are cleared; the click listeners set in bind are left
   * attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTypePark1 = null;
    target.mTypePark2 = null;
    target.mTypePark3 = null;
    target.mTypePark4 = null;
    target.mTypePark5 = null;
    target.mTypePark6 = null;
    target.mTypePark7 = null;
    target.mTypePark8 = null;
    target.mTypePark9 = null;
    target.mTypePark10 = null;
    target.mTypePark11 = null;
  }
}
