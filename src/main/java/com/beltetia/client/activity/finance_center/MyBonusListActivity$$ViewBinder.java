/*
 * Connects MyBonusListActivity's ten view fields to their layout views for ButterKnife. bind looks
 * up each id under source, casts the view to the field's type and stores it on the target. unbind
 * sets the same ten fields back to null. bind has to run after the layout is in place, and the
 * fields should not be read after unbind.
 */
package com.beltetia.client.activity.finance_center;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class MyBonusListActivity$$ViewBinder<T extends MyBonusListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView call fails with the quoted field description when the id is absent. A
    // layout missing any of these ids therefore stops binding rather than leaving a field null.
    // castView then casts the found view to the field's declared type.
    View view;
    view = finder.findRequiredView(source, R.id.rb_day, "field 'mRbDay'");
    target.mRbDay = finder.castView(view, R.id.rb_day, "field 'mRbDay'");
    view = finder.findRequiredView(source, R.id.rb_yesterday, "field 'mRbYesterday'");
    target.mRbYesterday = finder.castView(view, R.id.rb_yesterday, "field 'mRbYesterday'");
    view = finder.findRequiredView(source, R.id.rb_week, "field 'mRbWeek'");
    target.mRbWeek = finder.castView(view, R.id.rb_week, "field 'mRbWeek'");
    view = finder.findRequiredView(source, R.id.rb_last_week, "field 'mRbLastWeek'");
    target.mRbLastWeek = finder.castView(view, R.id.rb_last_week, "field 'mRbLastWeek'");
    view = finder.findRequiredView(source, R.id.rb_mouth, "field 'mRbMouth'");
    target.mRbMouth = finder.castView(view, R.id.rb_mouth, "field 'mRbMouth'");
    view = finder.findRequiredView(source, R.id.rb_last_mouth, "field 'mRbLastMouth'");
    target.mRbLastMouth = finder.castView(view, R.id.rb_last_mouth, "field 'mRbLastMouth'");
    view = finder.findRequiredView(source, R.id.tvMonthTotalIncome, "field 'mTvMonthTotalIncome'");
    target.mTvMonthTotalIncome = finder.castView(view, R.id.tvMonthTotalIncome, "field 'mTvMonthTotalIncome'");
    view = finder.findRequiredView(source, R.id.slv_data, "field 'mSlvData'");
    target.mSlvData = finder.castView(view, R.id.slv_data, "field 'mSlvData'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNOData'");
    target.mTvNOData = finder.castView(view, R.id.tv_no_data, "field 'mTvNOData'");
    // The radio group is bound as well because updateFilterStyle reads its children and its
    // checked id.
    view = finder.findRequiredView(source, R.id.rg_filter_day, "field 'mRgFilter'");
    target.mRgFilter = finder.castView(view, R.id.rg_filter_day, "field 'mRgFilter'");
  }

  /**
   * Clears exactly the fields bind set, so the activity keeps no references to its views
   * afterward.
   */
  @Override
  public void unbind(T target) {
    target.mRbDay = null;
    target.mRbYesterday = null;
    target.mRbWeek = null;
    target.mRbLastWeek = null;
    target.mRbMouth = null;
    target.mRbLastMouth = null;
    target.mTvMonthTotalIncome = null;
    target.mSlvData = null;
    target.mTvNOData = null;
    target.mRgFilter = null;
  }
}
