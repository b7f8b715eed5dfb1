/*
 * Binds the fragment's two Bind-annotated fields to views by id through ButterKnife's Finder, and
 * unbind sets them back to null. findRequiredView takes a field description for its error report,
 * and castView assigns the found view to the field's declared type.
 */
package com.beltetia.client.activity.workbench.worktask.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class PendingWorkTaskFragment$$ViewBinder<T extends PendingWorkTaskFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.lv_backlog, "field 'mLvBacklog'");
        target.mLvBacklog = finder.castView(view, R.id.lv_backlog, "field 'mLvBacklog'");
        view = (View) finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
        target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    }

    @Override
    public void unbind(T target) {
        target.mLvBacklog = null;
        target.mTvNoData = null;
    }
}
