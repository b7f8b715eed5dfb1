/*
 * Fills the activity's view fields from layout ids and clears them again. Each findRequiredView
 * looks up one id under the given source, and castView converts the result to the field's type.
 * The quoted field name is only used to build the error message when a view is missing. Nothing
 * else in this class checks or retries a lookup, so all eight views must exist in the inflated
 * layout. unbind nulls the same eight fields so the views are no longer referenced through the
 * activity.
 */
package com.beltetia.client.activity.parkinglot;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingSearchListActivity$$ViewBinder<T extends ParkingSearchListActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for each lookup before its cast result is stored in the target.
    View view;
    view = finder.findRequiredView(source, R.id.ll_parking_seachcondition, "field 'mLlSearchCondition'");
    target.mLlSearchCondition = finder.castView(view, R.id.ll_parking_seachcondition, "field 'mLlSearchCondition'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearchButton'");
    target.mBtnSearchButton = finder.castView(view, R.id.btn_search, "field 'mBtnSearchButton'");
    view = finder.findRequiredView(source, R.id.et_search_condition, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search_condition, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.lv_data, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_data, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
    target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.btnPadHistory, "field 'mNewButton'");
    target.mNewButton = finder.castView(view, R.id.btnPadHistory, "field 'mNewButton'");
  }

  @Override
  public void unbind(T target) {
    // Each field set in bind is cleared here, so a field added to one method must also be added to
    // the other.
    target.mLlSearchCondition = null;
    target.mBtnSearchButton = null;
    target.mEtSearch = null;
    target.mListView = null;
    target.mTvNoData = null;
    target.mTvTitle = null;
    target.mBackImageView = null;
    target.mNewButton = null;
  }
}
