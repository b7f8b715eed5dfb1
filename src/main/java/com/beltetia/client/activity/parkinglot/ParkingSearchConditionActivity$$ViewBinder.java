/*
 * Connects the search condition screen's views to ParkingSearchConditionActivity's fields and
 * wires its two click handlers. bind looks up five required views and casts each to its field's
 * type. It attaches listeners to the back icon and the search button that call backButton and
 * searchButton on the activity. unbind clears the five fields but not the listeners, which stay on
 * the views.
 */
package com.beltetia.client.activity.parkinglot;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class ParkingSearchConditionActivity$$ViewBinder<T extends ParkingSearchConditionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    // This view backs both a field and a click method, so the description mentions both in case
    // the id is missing.
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView' and method 'backButton'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too closely. A
    // double tap therefore runs backButton once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backButton();
      }
    });
    view = finder.findRequiredView(source, R.id.btnPadHistory, "field 'mBtnHistroy'");
    target.mBtnHistroy = finder.castView(view, R.id.btnPadHistory, "field 'mBtnHistroy'");
    view = finder.findRequiredView(source, R.id.et_search_condition, "field 'mEtSearchCondition'");
    target.mEtSearchCondition = finder.castView(view, R.id.et_search_condition, "field 'mEtSearchCondition'");
    view = finder.findRequiredView(source, R.id.btn_searchButton, "field 'mBtnSearchButton' and method 'searchButton'");
    target.mBtnSearchButton = finder.castView(view, R.id.btn_searchButton, "field 'mBtnSearchButton'");
    // Same debounced wiring as the back icon. It stops a double tap from opening the result list
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchButton();
      }
    });
  }

  /**
   * Sets the fields to null. The click listeners set in bind remain attached to their views.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mBackImageView = null;
    target.mBtnHistroy = null;
    target.mEtSearchCondition = null;
    target.mBtnSearchButton = null;
  }
}
