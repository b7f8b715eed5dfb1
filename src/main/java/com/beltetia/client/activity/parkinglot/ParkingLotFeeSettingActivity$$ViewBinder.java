/*
 * Binds eight more views of the fee-setting screen into the activity's fields, after the parent
 * binder has bound the shared base views, and clears them again on unbind. Each view is looked up
 * as required, so a layout lacking any of these ids fails when bind runs, and the error message
 * quotes the field name.
 */
package com.beltetia.client.activity.parkinglot;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingLotFeeSettingActivity$$ViewBinder<T extends com.beltetia.client.activity.parkinglot.ParkingLotFeeSettingActivity>
        extends com.beltetia.client.activity.parkinglot.ParkingLotFeeSettingBaseActivity$$ViewBinder<T> {
    /**
     * Calls the parent binder first, so the base-class fields are set before the subclass fields
     * that depend on the same layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Each pair finds the view by id, then casts it to the field's declared type; the quoted
        // string names the field in any error.
        view = finder.findRequiredView(source, R.id.et_fee_day, "field 'mFeeDayEditText'");
        target.mFeeDayEditText = finder.castView(view, R.id.et_fee_day, "field 'mFeeDayEditText'");
        view = finder.findRequiredView(source, R.id.et_fee_hour, "field 'mFeeHourEditText'");
        target.mFeeHourEditText = finder.castView(view, R.id.et_fee_hour, "field 'mFeeHourEditText'");
        view = finder.findRequiredView(source, R.id.tv_fee_hour_hint, "field 'mFeeHourHintText'");
        target.mFeeHourHintText = finder.castView(view, R.id.tv_fee_hour_hint, "field 'mFeeHourHintText'");
        view = finder.findRequiredView(source, R.id.et_free_hour, "field 'mFreeHourEditText'");
        target.mFreeHourEditText = finder.castView(view, R.id.et_free_hour, "field 'mFreeHourEditText'");
        view = finder.findRequiredView(source, R.id.et_free_minutes, "field 'mFreeMinutesEditText'");
        target.mFreeMinutesEditText = finder.castView(view, R.id.et_free_minutes, "field 'mFreeMinutesEditText'");
        view = finder.findRequiredView(source, R.id.et_out_hour, "field 'mEtOutHour'");
        target.mEtOutHour = finder.castView(view, R.id.et_out_hour, "field 'mEtOutHour'");
        view = finder.findRequiredView(source, R.id.et_out_minutes, "field 'mEtOutMinutes'");
        target.mEtOutMinutes = finder.castView(view, R.id.et_out_minutes, "field 'mEtOutMinutes'");
        view = finder.findRequiredView(source, R.id.rg_half_day, "field 'mRgHalfDay'");
        target.mRgHalfDay = finder.castView(view, R.id.rg_half_day, "field 'mRgHalfDay'");
    }

    /**
     * Nulls every field this binder set, after the parent has cleared its own, so the activity
     * keeps no view references after unbind.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mFeeDayEditText = null;
        target.mFeeHourEditText = null;
        target.mFeeHourHintText = null;
        target.mFreeHourEditText = null;
        target.mFreeMinutesEditText = null;
        target.mEtOutHour = null;
        target.mEtOutMinutes = null;
        target.mRgHalfDay = null;
    }
}
