/*
 * Fills the seven view fields of an AchievementOfEmployeesAdapter.ViewHolder from a list row view
 * when ButterKnife binds the holder, and nulls them on unbind. Each id is looked up with
 * findRequiredView and cast by castView to the field's declared type; the quoted name labels the
 * error if a lookup or cast fails.
 */
package com.beltetia.client.achievement.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class AchievementOfEmployeesAdapter$ViewHolder$$ViewBinder<T extends AchievementOfEmployeesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Here source is the inflated row passed to the ViewHolder constructor; a row layout
        // missing any of these ids fails the bind with an exception.
        View view;
        view = finder.findRequiredView(source, R.id.img_head_picture, "field 'mImgHeadPicture'");
        target.mImgHeadPicture = finder.castView(view, R.id.img_head_picture, "field 'mImgHeadPicture'");
        view = finder.findRequiredView(source, R.id.tv_ranking_index, "field 'mTvRankingIndex'");
        target.mTvRankingIndex = finder.castView(view, R.id.tv_ranking_index, "field 'mTvRankingIndex'");
        view = finder.findRequiredView(source, R.id.tv_employee_name, "field 'mTvEmployeeName'");
        target.mTvEmployeeName = finder.castView(view, R.id.tv_employee_name, "field 'mTvEmployeeName'");
        view = finder.findRequiredView(source, R.id.tv_employee_work_no, "field 'mTvEmployeeWorkNo'");
        target.mTvEmployeeWorkNo = finder.castView(view, R.id.tv_employee_work_no, "field 'mTvEmployeeWorkNo'");
        view = finder.findRequiredView(source, R.id.tv_organization_info, "field 'mTvOrganizationInfo'");
        target.mTvOrganizationInfo = finder.castView(view, R.id.tv_organization_info, "field 'mTvOrganizationInfo'");
        view = finder.findRequiredView(source, R.id.tv_business_type, "field 'mTvBusinessType'");
        target.mTvBusinessType = finder.castView(view, R.id.tv_business_type, "field 'mTvBusinessType'");
        view = finder.findRequiredView(source, R.id.tv_sale_amount, "field 'mTvSaleAmount'");
        target.mTvSaleAmount = finder.castView(view, R.id.tv_sale_amount, "field 'mTvSaleAmount'");
    }

    @Override
    public void unbind(T target) {
        // Unbinding clears all seven fields so the holder stops referencing the row's views.
        target.mImgHeadPicture = null;
        target.mTvRankingIndex = null;
        target.mTvEmployeeName = null;
        target.mTvEmployeeWorkNo = null;
        target.mTvOrganizationInfo = null;
        target.mTvBusinessType = null;
        target.mTvSaleAmount = null;
    }
}
