/*
 * Wires the two views of WorkTaskTodoListActivity marked with @Bind: bind looks up each id as a
 * required view, casts it to the field's type and assigns it, and unbind sets both fields back to
 * null.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class WorkTaskTodoListActivity$$ViewBinder<T extends WorkTaskTodoListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj) {
        // The field description goes into the error raised when the id is absent from the layout.
        t.mLvBacklog = (SwipeMenuListView) finder.castView((View) finder.findRequiredView(obj, R.id.lv_backlog, "field 'mLvBacklog'"), R.id.lv_backlog, "field 'mLvBacklog'");
        t.mTvNoData = (TextView) finder.castView((View) finder.findRequiredView(obj, R.id.tv_no_data, "field 'mTvNoData'"), R.id.tv_no_data, "field 'mTvNoData'");
    }

    @Override
    public void unbind(T t) {
        t.mLvBacklog = null;
        t.mTvNoData = null;
    }
}
