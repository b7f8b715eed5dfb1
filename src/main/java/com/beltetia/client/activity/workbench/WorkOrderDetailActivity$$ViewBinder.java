/*
 * Connects a WorkOrderDetailActivity to the views of its inflated layout through ButterKnife. bind
 * looks up each layout id in the given source and stores the cast view in the matching field of
 * the target. unbind clears those same fields again. bind must run before the activity reads any
 * of these fields, and after unbind every one of them is null.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnorix.common.wiget.HorizontalFlowChartView;
import com.beltetia.client.R;

/**
 * Generic on T so one binder serves any subclass of WorkOrderDetailActivity; it keeps no state of
 * its own, and every result lands in the target's fields.
 */
public class WorkOrderDetailActivity$$ViewBinder<T extends WorkOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView makes bind fail at once, with the quoted field description, when the
        // layout lacks the id, so a field is never left silently null. castView then checks the
        // view against the declared type and reports the same description on a mismatch.
        target.mHorizontalflowchart = (HorizontalFlowChartView) finder.castView((View) finder.findRequiredView(source, R.id.HorizontalFlowChartView_order, "field 'mHorizontalflowchart'"), R.id.HorizontalFlowChartView_order, "field 'mHorizontalflowchart'");
        target.mHorizontalflowchartClosed = (HorizontalFlowChartView) finder.castView((View) finder.findRequiredView(source, R.id.HorizontalFlowChartView_order_closed, "field 'mHorizontalflowchartClosed'"), R.id.HorizontalFlowChartView_order_closed, "field 'mHorizontalflowchartClosed'");
        target.mTvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'"), R.id.tv_time, "field 'mTvTime'");
        target.mTvOrderNo = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_order_no, "field 'mTvOrderNo'"), R.id.tv_order_no, "field 'mTvOrderNo'");
        target.mTvTips = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tips, "field 'mTvTips'"), R.id.tv_tips, "field 'mTvTips'");
        target.mTvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'"), R.id.tv_name, "field 'mTvName'");
        target.mTvUserType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_user_type, "field 'mTvUserType'"), R.id.tv_user_type, "field 'mTvUserType'");
        target.mTvTags = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tags, "field 'mTvTags'"), R.id.tv_tags, "field 'mTvTags'");
        target.mTvTell = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_tell, "field 'mTvTell'"), R.id.tv_tell, "field 'mTvTell'");
        target.mTvAddressContainer = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address_container, "field 'mTvAddressContainer'"), R.id.tv_address_container, "field 'mTvAddressContainer'");
        target.mTvAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'");
        target.mTvDescription = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_description, "field 'mTvDescription'"), R.id.tv_description, "field 'mTvDescription'");
        // The id is used exactly as the layout and the field annotation spell it; changing one
        // spelling without the others breaks this lookup.
        target.mTvPriority = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_prority, "field 'mTvPriority'"), R.id.tv_prority, "field 'mTvPriority'");
        target.mTvNoData = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'"), R.id.tv_no_data, "field 'mTvNoData'");
        // The grid and scroll view follow the same pattern; the activity later sets the grid's
        // adapter and toggles both views' visibility.
        target.mGridDesc = (GridView) finder.castView((View) finder.findRequiredView(source, R.id.grid_desc, "field 'mGridDesc'"), R.id.grid_desc, "field 'mGridDesc'");
        target.mScrollView = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
    }

    @Override
    public void unbind(T target) {
        // Clears all sixteen fields set in bind, in the same order, so the target keeps no
        // reference to the discarded views; a field added to bind needs a matching line here.
        target.mHorizontalflowchart = null;
        target.mHorizontalflowchartClosed = null;
        target.mTvTime = null;
        target.mTvOrderNo = null;
        target.mTvTips = null;
        target.mTvName = null;
        target.mTvUserType = null;
        target.mTvTags = null;
        target.mTvTell = null;
        target.mTvAddressContainer = null;
        target.mTvAddress = null;
        target.mTvDescription = null;
        target.mTvPriority = null;
        target.mTvNoData = null;
        target.mGridDesc = null;
        target.mScrollView = null;
    }
}
