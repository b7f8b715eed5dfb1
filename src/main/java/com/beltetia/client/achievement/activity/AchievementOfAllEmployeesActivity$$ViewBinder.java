/*
 * Wires the views of AchievementOfAllEmployeesActivity's layout into that activity's fields and
 * sends clicks from four of them to its single onClick method. bind looks up each view by id in
 * the source and casts it to the field's type. unbind clears the same fields so the activity stops
 * holding the views. Every lookup is required, so bind must run after the layout has been set on
 * the source; otherwise it fails at the first missing id.
 */
package com.beltetia.client.achievement.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

/**
 * The type parameter lets one binder fill the fields of this activity or of any subclass. The
 * activity's fields must be reachable from this package because they are assigned directly.
 */
public class AchievementOfAllEmployeesActivity$$ViewBinder<T extends AchievementOfAllEmployeesActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is not in the layout.
        // castView then checks the view against the field type and fails with the same
        // description, so a changed widget type is caught here rather than at first use.
        target.mTvFilterDateContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_filter_date_content, "field 'mTvFilterDateContent'"), R.id.tv_filter_date_content, "field 'mTvFilterDateContent'");
        target.mTvFilterDepContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_filter_dep_content, "field 'mTvFilterDepContent'"), R.id.tv_filter_dep_content, "field 'mTvFilterDepContent'");
        target.mTvFilterBiztypeContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_filter_biztype_content, "field 'mTvFilterBiztypeContent'"), R.id.tv_filter_biztype_content, "field 'mTvFilterBiztypeContent'");
        target.mSwipemenuListview = (SwipeMenuListView) finder.castView((View) finder.findRequiredView(source, R.id.swipemenu_listview, "field 'mSwipemenuListview'"), R.id.swipemenu_listview, "field 'mSwipemenuListview'");
        target.mTvSelectionDesc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_selection_desc, "field 'mTvSelectionDesc'"), R.id.tv_selection_desc, "field 'mTvSelectionDesc'");
        // This view is held in a local because it is both a field and a click source. Its
        // description names both uses, so a missing view reports both.
        View view = (View) finder.findRequiredView(source, R.id.tv_btn_back_to_higher, "field 'mTvBtnBackToHigher' and method 'onClick'");
        target.mTvBtnBackToHigher = (TextView) finder.castView(view, R.id.tv_btn_back_to_higher, "field 'mTvBtnBackToHigher'");
        // Every click handler forwards to the same target.onClick, which tells the sources apart
        // by view id. The debouncing base class drops clicks that repeat in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.mLvDataSelector = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_data_selector, "field 'mLvDataSelector'"), R.id.lv_data_selector, "field 'mLvDataSelector'");
        target.mLlHigherLayer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_higher_layer, "field 'mLlHigherLayer'"), R.id.ll_higher_layer, "field 'mLlHigherLayer'");
        target.mLlDateContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_date_container, "field 'mLlDateContainer'"), R.id.ll_date_container, "field 'mLlDateContainer'");
        target.mTvDateTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_date_title, "field 'mTvDateTitle'"), R.id.tv_date_title, "field 'mTvDateTitle'");
        target.mCvDateSelect = (MaterialCalendarView) finder.castView((View) finder.findRequiredView(source, R.id.cv_date_select, "field 'mCvDateSelect'"), R.id.cv_date_select, "field 'mCvDateSelect'");
        // Names and ids differ here: mTvDate, mTvDepartment and mTvBusinessType hold the three
        // filter title labels, not the content labels bound above.
        target.mTvDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_filter_date_title, "field 'mTvDate'"), R.id.tv_filter_date_title, "field 'mTvDate'");
        target.mTvDepartment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_filter_dep_title, "field 'mTvDepartment'"), R.id.tv_filter_dep_title, "field 'mTvDepartment'");
        // After this field, the date, business-type and organization filter rows are bound only
        // for clicks, and no field keeps them.
        target.mTvBusinessType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_filter_biztype_title, "field 'mTvBusinessType'"), R.id.tv_filter_biztype_title, "field 'mTvBusinessType'");
        ((View) finder.findRequiredView(source, R.id.ll_filter_date, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_filter_biztype, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_dep_org, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    /**
     * Nulls exactly the fourteen fields that bind assigned. The click listeners stay attached to
     * their views and still call target.onClick.
     */
    @Override
    public void unbind(T target) {
        target.mTvFilterDateContent = null;
        target.mTvFilterDepContent = null;
        target.mTvFilterBiztypeContent = null;
        target.mSwipemenuListview = null;
        target.mTvSelectionDesc = null;
        target.mTvBtnBackToHigher = null;
        target.mLvDataSelector = null;
        target.mLlHigherLayer = null;
        target.mLlDateContainer = null;
        target.mTvDateTitle = null;
        target.mCvDateSelect = null;
        target.mTvDate = null;
        target.mTvDepartment = null;
        target.mTvBusinessType = null;
    }
}
