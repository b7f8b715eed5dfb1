/*
 * Connects the QR code screen's title, back icon, code image and share and save buttons to
 * ParkingQRCodeActivity's fields. bind looks up each id as a required view and casts it to the
 * field's type. unbind sets the same five fields back to null. The activity calls ButterKnife.bind
 * right after setContentView, before it uses any of these fields.
 */
package com.beltetia.client.activity.parkinglot;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetia.client.R;

public class ParkingQRCodeActivity$$ViewBinder<T extends ParkingQRCodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails bind, with the message naming the field. A view of the wrong type fails in
   * castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.backImageView, "field 'mBackImageView'");
    target.mBackImageView = finder.castView(view, R.id.backImageView, "field 'mBackImageView'");
    view = finder.findRequiredView(source, R.id.img_park_qrcode, "field 'mImgParkQrCode'");
    target.mImgParkQrCode = finder.castView(view, R.id.img_park_qrcode, "field 'mImgParkQrCode'");
    view = finder.findRequiredView(source, R.id.btn_share, "field 'mBtnShare'");
    target.mBtnShare = finder.castView(view, R.id.btn_share, "field 'mBtnShare'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnSave'");
    target.mBtnSave = finder.castView(view, R.id.btn_save, "field 'mBtnSave'");
  }

  /**
   * Clears every field that bind set, so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mBackImageView = null;
    target.mImgParkQrCode = null;
    target.mBtnShare = null;
    target.mBtnSave = null;
  }
}
