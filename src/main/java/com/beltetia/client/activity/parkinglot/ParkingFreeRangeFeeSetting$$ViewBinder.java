/*
 * Connects the fee-setting screen's fields to views found by ID. bind first lets the parent binder
 * fill its own fields, then finds the daily fee entry and the three time views and casts each one
 * to its field's type. unbind clears the parent's fields first and then clears these four, so the
 * screen holds no views after it is unbound.
 */
package com.beltetia.client.activity.parkinglot;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingFreeRangeFeeSetting$$ViewBinder<T extends ParkingFreeRangeFeeSetting> extends ParkingLotFeeSettingBaseActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each view is required, so a layout that lacks one of these IDs makes binding fail,
        // naming the field in the message.
        view = finder.findRequiredView(source, R.id.et_fee_day, "field 'mEtFeeDay'");
        target.mEtFeeDay = finder.castView(view, R.id.et_fee_day, "field 'mEtFeeDay'");
        view = finder.findRequiredView(source, R.id.tv_start_time, "field 'mTvStartTime'");
        target.mTvStartTime = finder.castView(view, R.id.tv_start_time, "field 'mTvStartTime'");
        view = finder.findRequiredView(source, R.id.tv_end_time, "field 'mTvEndTime'");
        target.mTvEndTime = finder.castView(view, R.id.tv_end_time, "field 'mTvEndTime'");
        view = finder.findRequiredView(source, R.id.tv_next_day_start, "field 'mTvNextDayStart'");
        target.mTvNextDayStart = finder.castView(view, R.id.tv_next_day_start, "field 'mTvNextDayStart'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mEtFeeDay = null;
        target.mTvStartTime = null;
        target.mTvEndTime = null;
        target.mTvNextDayStart = null;

    }
}
