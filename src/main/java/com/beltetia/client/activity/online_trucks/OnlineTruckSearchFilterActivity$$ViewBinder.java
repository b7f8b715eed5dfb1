/*
 * Binds the activity's views to its fields and routes taps to its onClick. For each entry, the
 * finder looks up the id in source, casts the view to the field's declared type and assigns it to
 * target. Views that take clicks also get a listener that forwards to target.onClick. Binding has
 * to run once the layout is in place, because a missing id throws at once. unbind clears the same
 * fields afterwards.
 */
package com.beltetia.client.activity.online_trucks;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetia.client.R;

/**
 * The type bound T accepts the activity and any subclass of it, so the assignments below compile
 * against the activity's package-visible fields.
 */
public class OnlineTruckSearchFilterActivity$$ViewBinder<T extends OnlineTruckSearchFilterActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is missing, and the quoted text names the field in that
    // error. castView then fails if the view is not a TextView, the type inferred from mTvNoCard.
    target.mTvNoCard = finder.castView(finder.findRequiredView(source, R.id.tv_no_card, "field 'mTvNoCard'"), R.id.tv_no_card, "field 'mTvNoCard'");
    // A single local is reused for every lookup that also needs a click listener, so the same View
    // can be both stored in a field and wired up.
    View view;
    view = finder.findRequiredView(source, R.id.rl_no_card, "field 'mRlNoCard' and method 'onClick'");
    target.mRlNoCard = finder.castView(view, R.id.rl_no_card, "field 'mRlNoCard'");
    // DebouncingOnClickListener ignores clicks that arrive before the re-enable step it posts
    // after an accepted click has run, so a quick double tap reaches target.onClick only once. The
    // anonymous class captures the final target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCardUnpaid = finder.castView(finder.findRequiredView(source, R.id.tv_card_unpaid, "field 'mTvCardUnpaid'"), R.id.tv_card_unpaid, "field 'mTvCardUnpaid'");
    view = finder.findRequiredView(source, R.id.rl_card_unpaid, "field 'mRlCardUnpaid' and method 'onClick'");
    target.mRlCardUnpaid = finder.castView(view, R.id.rl_card_unpaid, "field 'mRlCardUnpaid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCardPaid = finder.castView(finder.findRequiredView(source, R.id.tv_card_paid, "field 'mTvCardPaid'"), R.id.tv_card_paid, "field 'mTvCardPaid'");
    view = finder.findRequiredView(source, R.id.rl_card_paid, "field 'mRlCardPaid' and method 'onClick'");
    target.mRlCardPaid = finder.castView(view, R.id.rl_card_paid, "field 'mRlCardPaid'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Every lookup here is required, so if the layout lacks this id or any other, bind throws
    // before the rest of the fields are set.
    target.mTvCardPaidCharger = finder.castView(finder.findRequiredView(source, R.id.tv_card_paid_charger, "field 'mTvCardPaidCharger'"), R.id.tv_card_paid_charger, "field 'mTvCardPaidCharger'");
    view = finder.findRequiredView(source, R.id.rl_card_paid_charger, "field 'mRlCardPaidCharger' and method 'onClick'");
    target.mRlCardPaidCharger = finder.castView(view, R.id.rl_card_paid_charger, "field 'mRlCardPaidCharger'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'");
    target.mProgressBar = finder.castView(finder.findRequiredView(source, R.id.address_collection_progress, "field 'mProgressBar'"), R.id.address_collection_progress, "field 'mProgressBar'");
    target.mTvLocationTitle = finder.castView(finder.findRequiredView(source, R.id.location_title, "field 'mTvLocationTitle'"), R.id.location_title, "field 'mTvLocationTitle'");
    // Here the container is looked up before its TextView, the reverse of the other pairs. The
    // order does not matter because each lookup is independent.
    view = finder.findRequiredView(source, R.id.rl_card_credit, "field 'mRlCredit' and method 'onClick'");
    target.mRlCredit = finder.castView(view, R.id.rl_card_credit, "field 'mRlCredit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvCredit = finder.castView(finder.findRequiredView(source, R.id.tv_card_credit, "field 'mTvCredit'"), R.id.tv_card_credit, "field 'mTvCredit'");
    // This id and the two below are wired for clicks only, with no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.imgBtn_refresh_location, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_change_place, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the 13 fields set in bind so the target stops holding its views. The click listeners
   * stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mTvNoCard = null;
    target.mRlNoCard = null;
    target.mTvCardUnpaid = null;
    target.mRlCardUnpaid = null;
    target.mTvCardPaid = null;
    target.mRlCardPaid = null;
    target.mTvCardPaidCharger = null;
    target.mRlCardPaidCharger = null;
    target.mTvAddress = null;
    target.mProgressBar = null;
    target.mTvLocationTitle = null;
    target.mRlCredit = null;
    target.mTvCredit = null;
  }
}
