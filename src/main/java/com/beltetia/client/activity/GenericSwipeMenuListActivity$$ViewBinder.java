/*
 * ButterKnife view binder for GenericSwipeMenuListActivity. bind looks up each required view by id
 * in the source and casts it into the matching protected field of the target. unbind sets the same
 * five fields back to null. findRequiredView throws when an id is missing, so any layout the
 * activity uses must contain all five ids. The quoted field names only label the error messages.
 */
package com.beltetia.client.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;

public class GenericSwipeMenuListActivity$$ViewBinder<T extends GenericSwipeMenuListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
        target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
        view = finder.findRequiredView(source, R.id.et_search_condition, "field 'mEtSearchCondition'");
        target.mEtSearchCondition = finder.castView(view, R.id.et_search_condition, "field 'mEtSearchCondition'");
        view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch'");
        target.mBtnSearch = finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
        view = finder.findRequiredView(source, R.id.slv_data, "field 'mSlvData'");
        target.mSlvData = finder.castView(view, R.id.slv_data, "field 'mSlvData'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the target's references to the bound views once they are no
        // longer needed.
        target.mTitle = null;
        target.mBackImageView = null;
        target.mEtSearchCondition = null;
        target.mBtnSearch = null;
        target.mSlvData = null;
    }
}
