/*
 * Wires AchievementOfEmployeeActivity's seven view fields to their layout views when ButterKnife
 * binds the activity, and clears them again on unbind. Each field is looked up by id with
 * findRequiredView and then cast by castView to the field's declared type; the quoted field name
 * only labels the error message if a lookup or cast fails.
 */
package com.beltetia.client.achievement.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class AchievementOfEmployeeActivity$$ViewBinder<T extends AchievementOfEmployeeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id makes findRequiredView throw rather than leave a field null, so the bound
        // layout must contain all seven views.
        View view;
        view = finder.findRequiredView(source, R.id.ll_achievement_item_container, "field 'mLlAchievementItemContainer'");
        target.mLlAchievementItemContainer = finder.castView(view, R.id.ll_achievement_item_container, "field 'mLlAchievementItemContainer'");
        view = finder.findRequiredView(source, R.id.tv_start_date, "field 'mTvStartDate'");
        target.mTvStartDate = finder.castView(view, R.id.tv_start_date, "field 'mTvStartDate'");
        view = finder.findRequiredView(source, R.id.tv_end_date, "field 'mTvEndDate'");
        target.mTvEndDate = finder.castView(view, R.id.tv_end_date, "field 'mTvEndDate'");
        view = finder.findRequiredView(source, R.id.btn_query, "field 'mBtnQuery'");
        target.mBtnQuery = finder.castView(view, R.id.btn_query, "field 'mBtnQuery'");
        view = finder.findRequiredView(source, R.id.cv_date_select, "field 'mCvDateSelect'");
        target.mCvDateSelect = finder.castView(view, R.id.cv_date_select, "field 'mCvDateSelect'");
        view = finder.findRequiredView(source, R.id.tv_date_title, "field 'mTvDateTitle'");
        target.mTvDateTitle = finder.castView(view, R.id.tv_date_title, "field 'mTvDateTitle'");
        view = finder.findRequiredView(source, R.id.ll_date_container, "field 'mLlDateContainer'");
        target.mLlDateContainer = finder.castView(view, R.id.ll_date_container, "field 'mLlDateContainer'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field drops the references to the views, so the activity no longer holds
        // them after unbind.
        target.mLlAchievementItemContainer = null;
        target.mTvStartDate = null;
        target.mTvEndDate = null;
        target.mBtnQuery = null;
        target.mCvDateSelect = null;
        target.mTvDateTitle = null;
        target.mLlDateContainer = null;
    }
}
