/*
 * Binds the seven views of a consignor search row into the holder's fields by resource id: avatar,
 * contact, mobile, IC number, address label, address value and domain. Unbind clears every field.
 */
package com.beltetia.client.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class SearchConsignorAdapter$ViewHolder$$ViewBinder<T extends SearchConsignorAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view, failing with the quoted field name if the id is missing,
    // then casts it to the field's type.
    view = finder.findRequiredView(source, R.id.img_consignor_head, "field 'mConsignorHead'");
    target.mConsignorHead = finder.castView(view, R.id.img_consignor_head, "field 'mConsignorHead'");
    view = finder.findRequiredView(source, R.id.tv_contact, "field 'mTvContact'");
    target.mTvContact = finder.castView(view, R.id.tv_contact, "field 'mTvContact'");
    view = finder.findRequiredView(source, R.id.tv_mobile, "field 'mTvMobile'");
    target.mTvMobile = finder.castView(view, R.id.tv_mobile, "field 'mTvMobile'");
    view = finder.findRequiredView(source, R.id.tv_icno, "field 'mTvIcno'");
    target.mTvIcno = finder.castView(view, R.id.tv_icno, "field 'mTvIcno'");
    view = finder.findRequiredView(source, R.id.tv_address_hint, "field 'mTvAddressHint'");
    target.mTvAddressHint = finder.castView(view, R.id.tv_address_hint, "field 'mTvAddressHint'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    view = finder.findRequiredView(source, R.id.tv_domain, "field 'mTvDomain'");
    target.mTvDomain = finder.castView(view, R.id.tv_domain, "field 'mTvDomain'");
  }

  /**
   * Clearing the fields releases the holder's references to the row's views; they are filled again
   * on the next bind.
   */
  @Override public void unbind(T target) {
    target.mConsignorHead = null;
    target.mTvContact = null;
    target.mTvMobile = null;
    target.mTvIcno = null;
    target.mTvAddressHint = null;
    target.mTvAddress = null;
    target.mTvDomain = null;
  }
}
