/*
 * Connects CollectUserLocationActivity's layout to its fields and its click handler through
 * ButterKnife's ViewBinder contract. bind looks up each view by id in the source, casts it to the
 * field's type and stores it on the target. Five clickable views get a listener that forwards to
 * target.onClick, where the view id selects the action; two of those five have no field. unbind
 * clears the eight stored view references so the target no longer holds them.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

public class CollectUserLocationActivity$$ViewBinder<T extends com.beltetia.client.activity.workbench.CollectUserLocationActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with an error naming the quoted field or method when the id is
     * missing from the source, so every id listed here must exist in the inflated layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_local_address, "field 'mTLocalAddress'");
        target.mTLocalAddress = finder.castView(view, R.id.tv_local_address, "field 'mTLocalAddress'");
        // rl_local_address both fills a field and receives clicks, so the same looked-up view is
        // kept for setOnClickListener after the cast.
        view = finder.findRequiredView(source, R.id.rl_local_address, "field 'mRlLocalAddresslAddress' and method 'onClick'");
        target.mRlLocalAddresslAddress = finder.castView(view, R.id.rl_local_address, "field 'mRlLocalAddresslAddress'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a fast double tap does not open two pickers or send two submits.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_park, "field 'mTvPark'");
        target.mTvPark = finder.castView(view, R.id.tv_park, "field 'mTvPark'");
        view = finder.findRequiredView(source, R.id.rl_park, "field 'mRlPark' and method 'onClick'");
        target.mRlPark = finder.castView(view, R.id.rl_park, "field 'mRlPark'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.et_doorplate, "field 'mEtDoorplate'");
        target.mEtDoorplate = finder.castView(view, R.id.et_doorplate, "field 'mEtDoorplate'");
        view = finder.findRequiredView(source, R.id.et_detatil_address, "field 'mEtDetatilAddress'");
        target.mEtDetatilAddress = finder.castView(view, R.id.et_detatil_address, "field 'mEtDetatilAddress'");
        view = finder.findRequiredView(source, R.id.tv_locate_address, "field 'mTvLocateAddress'");
        target.mTvLocateAddress = finder.castView(view, R.id.tv_locate_address, "field 'mTvLocateAddress'");
        view = finder.findRequiredView(source, R.id.btn_locate_address, "field 'mBtnLocateAddress' and method 'onClick'");
        target.mBtnLocateAddress = finder.castView(view, R.id.btn_locate_address, "field 'mBtnLocateAddress'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        // btn_pick_other_address and btn_single have no field on the activity; they are looked up
        // only to attach the shared onClick handler.
        view = finder.findRequiredView(source, R.id.btn_pick_other_address, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_single, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
            @Override public void doClick(
                    View v
            ) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only the field references are cleared; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.mTLocalAddress = null;
        target.mRlLocalAddresslAddress = null;
        target.mTvPark = null;
        target.mRlPark = null;
        target.mEtDoorplate = null;
        target.mEtDetatilAddress = null;
        target.mTvLocateAddress = null;
        target.mBtnLocateAddress = null;
    }
}
