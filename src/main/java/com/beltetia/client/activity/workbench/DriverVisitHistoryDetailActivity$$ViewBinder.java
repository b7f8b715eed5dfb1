/*
 * Connects DriverVisitHistoryDetailActivity's layout to its fields and its call action through
 * ButterKnife's ViewBinder contract. bind finds each required view by id, casts it to the field's
 * type, stores it on the target, and makes the call icon forward clicks to onViewClicked. unbind
 * clears the eight stored references.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class DriverVisitHistoryDetailActivity$$ViewBinder<T extends com.beltetia.client.activity.workbench.DriverVisitHistoryDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_user_icon, "field 'mIconIv'");
        target.mIconIv = finder.castView(view, R.id.iv_user_icon, "field 'mIconIv'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
        target.mTvName = finder.castView(view, R.id.tv_name, "field 'mTvName'");
        // name_line is stored as a plain View without a cast, matching the field's View type, so
        // any view type in the layout is accepted.
        view = finder.findRequiredView(source, R.id.name_line, "field 'mIvLine'");
        target.mIvLine = view;
        view = finder.findRequiredView(source, R.id.tv_real_name_info, "field 'mTvRealName'");
        target.mTvRealName = finder.castView(view, R.id.tv_real_name_info, "field 'mTvRealName'");
        view = finder.findRequiredView(source, R.id.tv_car_number, "field 'mTvCarNumber'");
        target.mTvCarNumber = finder.castView(view, R.id.tv_car_number, "field 'mTvCarNumber'");
        view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
        target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
        view = finder.findRequiredView(source, R.id.lv_return, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_return, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.tv_evalue_content, "field 'mTvEvalueContent'");
        target.mTvEvalueContent = finder.castView(view, R.id.tv_evalue_content, "field 'mTvEvalueContent'");
        // iv_call has no field; it is looked up only to attach the click listener, and the clicked
        // view is not passed on because onViewClicked takes no argument.
        view = finder.findRequiredView(source, R.id.iv_call, "method 'onViewClicked'");
        // The debouncing listener ignores a repeat tap that arrives before the first is handled,
        // so one quick double tap starts a single dial.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onViewClicked();
            }
        });
    }

    /**
     * The listener set on iv_call stays on the view; only the field references are cleared.
     */
    @Override public void unbind(T target) {
        target.mIconIv = null;
        target.mTvName = null;
        target.mIvLine = null;
        target.mTvRealName = null;
        target.mTvCarNumber = null;
        target.mTvAddress = null;
        target.mListView = null;
        target.mTvEvalueContent = null;
    }
}
