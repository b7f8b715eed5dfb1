/*
 * Connects WorkOrderEmployeeActivity to its layout: bind looks up the search view, search button,
 * employee list and no-data label by id and stores each in the matching field. Unbind clears those
 * same four fields, so the fields must exist on the activity with compatible types.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class WorkOrderEmployeeActivity$$ViewBinder<T extends com.beltetia.client.activity.workbench.WorkOrderEmployeeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // This is a required lookup: if the id is absent from the source, ButterKnife reports an
        // error naming the field instead of leaving it null.
        view = finder.findRequiredView(source, R.id.sv_search_view, "field 'mSvSearchView'");
        target.mSvSearchView = finder.castView(view, R.id.sv_search_view, "field 'mSvSearchView'");
        view = finder.findRequiredView(source, R.id.tv_do_search, "field 'mTvDoSearch'");
        target.mTvDoSearch = finder.castView(view, R.id.tv_do_search, "field 'mTvDoSearch'");
        view = finder.findRequiredView(source, R.id.lv_employees, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_employees, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.tv_no_data, "field 'mTvNoData'");
        target.mTvNoData = finder.castView(view, R.id.tv_no_data, "field 'mTvNoData'");
    }

    @Override
    public void unbind(T target) {
        target.mSvSearchView = null;
        target.mTvDoSearch = null;
        target.mListView = null;
        target.mTvNoData = null;
    }
}
