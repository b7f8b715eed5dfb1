/*
 * Binds the four image views of the consignor picture screen to the activity's fields, and
 * releases them again. bind looks up each view by its layout id through the ButterKnife finder,
 * requires that it exists, and casts it into the matching target field. unbind sets the same four
 * fields back to null.
 */
package com.beltetia.client.activity.workbench;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class CollectConsignorPictureActivity$$ViewBinder<T extends CollectConsignorPictureActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mImgHead = finder.castView((View) finder.findRequiredView(source, R.id.img_head, "field 'mImgHead'"), R.id.img_head, "field 'mImgHead'");
    target.mImgBusinessCard = finder.castView((View) finder.findRequiredView(source, R.id.img_business_card, "field 'mImgBusinessCard'"), R.id.img_business_card, "field 'mImgBusinessCard'");
    target.mImgIdCard = finder.castView((View) finder.findRequiredView(source, R.id.img_id_card, "field 'mImgIdCard'"), R.id.img_id_card, "field 'mImgIdCard'");
    target.mImgShop = finder.castView((View) finder.findRequiredView(source, R.id.img_shop, "field 'mImgShop'"), R.id.img_shop, "field 'mImgShop'");
  }

  /**
   * Runs after bind; once it returns, the activity holds no reference to these views.
   */
  @Override
  public void unbind(T target) {
    target.mImgHead = null;
    target.mImgBusinessCard = null;
    target.mImgIdCard = null;
    target.mImgShop = null;
  }
}
