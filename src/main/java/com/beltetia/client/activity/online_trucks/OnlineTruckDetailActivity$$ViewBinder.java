/*
 * Binds and releases the twelve view fields of OnlineTruckDetailActivity. bind looks up each
 * field's view by its layout id and assigns it, and unbind clears the same twelve fields. bind
 * must run after the activity's content view exists, since every lookup searches source; the
 * activity reaches it through ButterKnife.bind(this) in setupView.
 */
package com.beltetia.client.activity.online_trucks;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class OnlineTruckDetailActivity$$ViewBinder<T extends OnlineTruckDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each line finds the view by id with findRequiredView, which fails with the quoted field
     * description if the layout lacks that id. castView then casts the view to the field's
     * declared type. A missing view throws at that field, so the fields after it stay unassigned.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTvPlateNumberTip = finder.castView((View) finder.findRequiredView(source, R.id.tv_plate_number_tip, "field 'mTvPlateNumberTip'"), R.id.tv_plate_number_tip, "field 'mTvPlateNumberTip'");
        target.mTvPlateNumber = finder.castView((View) finder.findRequiredView(source, R.id.tv_plate_number, "field 'mTvPlateNumber'"), R.id.tv_plate_number, "field 'mTvPlateNumber'");
        target.mImgCreditCertificationTag = finder.castView((View) finder.findRequiredView(source, R.id.img_credit_certification_Tag, "field 'mImgCreditCertificationTag'"), R.id.img_credit_certification_Tag, "field 'mImgCreditCertificationTag'");
        target.mTvCreditCertificationHint = finder.castView((View) finder.findRequiredView(source, R.id.tv_credit_certification_hint, "field 'mTvCreditCertificationHint'"), R.id.tv_credit_certification_hint, "field 'mTvCreditCertificationHint'");
        target.mTvTruckInfo = finder.castView((View) finder.findRequiredView(source, R.id.tv_truck_info, "field 'mTvTruckInfo'"), R.id.tv_truck_info, "field 'mTvTruckInfo'");
        target.mTvDriverName = finder.castView((View) finder.findRequiredView(source, R.id.tv_driver_name, "field 'mTvDriverName'"), R.id.tv_driver_name, "field 'mTvDriverName'");
        target.mLlTagContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_tag_container, "field 'mLlTagContainer'"), R.id.ll_tag_container, "field 'mLlTagContainer'");
        target.mLlTagContainerTwo = finder.castView((View) finder.findRequiredView(source, R.id.ll_tag_container2, "field 'mLlTagContainerTwo'"), R.id.ll_tag_container2, "field 'mLlTagContainerTwo'");
        target.mTvLastLocation = finder.castView((View) finder.findRequiredView(source, R.id.tv_last_location, "field 'mTvLastLocation'"), R.id.tv_last_location, "field 'mTvLastLocation'");
        target.mTvLastLocationTime = finder.castView((View) finder.findRequiredView(source, R.id.tv_last_location_time, "field 'mTvLastLocationTime'"), R.id.tv_last_location_time, "field 'mTvLastLocationTime'");
        target.mBtnNavigation = finder.castView((View) finder.findRequiredView(source, R.id.btn_navigation, "field 'mBtnNavigation'"), R.id.btn_navigation, "field 'mBtnNavigation'");
        target.mBtnCall = finder.castView((View) finder.findRequiredView(source, R.id.btn_call, "field 'mBtnCall'"), R.id.btn_call, "field 'mBtnCall'");
    }

    /**
     * Sets every bound field back to null so the activity no longer references the views; code
     * that reads these fields after unbind gets null.
     */
    @Override public void unbind(T target) {
        target.mTvPlateNumberTip = null;
        target.mTvPlateNumber = null;
        target.mImgCreditCertificationTag = null;
        target.mTvCreditCertificationHint = null;
        target.mTvTruckInfo = null;
        target.mTvDriverName = null;
        target.mLlTagContainer = null;
        target.mLlTagContainerTwo = null;
        target.mTvLastLocation = null;
        target.mTvLastLocationTime = null;
        target.mBtnNavigation = null;
        target.mBtnCall = null;
    }
}
