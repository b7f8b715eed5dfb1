/*
 * Fills the two text fields of a row holder in the employee list from the row view passed as
 * source, and nulls them on unbind. The holder constructor triggers bind through
 * ButterKnife.bind(this, root).
 */
package com.beltetia.client.activity.workbench;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class WorkOrderEmployeeActivity$TransferedEmployeeAdapter$ViewHolder$$ViewBinder<T extends com.beltetia.client.activity.workbench.WorkOrderEmployeeActivity.TransferedEmployeeAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_employee_info, "field 'mTvEmployeeInfo'");
        target.mTvEmployeeInfo = finder.castView(view, R.id.tv_employee_info, "field 'mTvEmployeeInfo'");
        view = finder.findRequiredView(source, R.id.tv_employee_organization, "field 'mTvEmployeeOrganization'");
        target.mTvEmployeeOrganization = finder.castView(view, R.id.tv_employee_organization, "field 'mTvEmployeeOrganization'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the row views be released once the holder is unbound.
        target.mTvEmployeeInfo = null;
        target.mTvEmployeeOrganization = null;
    }
}
