/*
 * Adds a new merchant. On submit, the form fields go into a parameter map that AddSellerTask sends
 * to create the seller. When the server returns the new id, it is stored in the inherited sellerId
 * and the inherited uploadCachedFiles runs. Once sellerId is positive, later clicks skip
 * validation and creation and only repeat the upload.
 */
package com.beltetia.client.activity.market;

import android.view.View;

import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.R;
import com.beltetia.client.activity.market.task.AddSellerTask;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * 添加商家
 */

public class AddMerchantActivity extends MerchantComActivity {

	@Override
	protected int getTitleResourceId() {
		return R.string.add_merchant;
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();

		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A positive sellerId is only set after creation succeeded, so a retry here cannot
				// create a second seller record.
				if (sellerId > 0) {
					uploadCachedFiles();
				} else if (validateForm(true)) {
					collectCachedUploads();
				}
			}
		});
	}

	/**
	 * 收集信息并提交
	 */
	private void collectCachedUploads() {
		new AddSellerTask(this) {
			@Override
			protected void onSucceed(Long data) {
				onIdCreated(data);
			}

			protected void onIdCreated(Long data) {
				// The task's default success handling runs before the id is stored; the cast
				// unboxes the Long, so a null id would throw here.
				super.onSucceed(data);
				sellerId = (long)data;
				uploadCachedFiles();
			}
		}.execute(new HttpTask(getCacheFiles()));
	}

	private HashMap<String, Object> getCacheFiles() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("title", mEtShopName.getText().toString());
		params.put("mobile", mEtMobile.getText().toString());

		params.put("contactPerson", mEtContact.getText().toString());
		params.put("sellerIcNo", mEtIcNo.getText().toString());

		params.put("fixedPhone", mEtEnterpriseTel.getText().toString());

		params.put("area", addressIds);
		MerchantType type = MerchantType.getByDesc(mTvShopType.getText()
				.toString());
		// userType is left out when the shop-type label matches no MerchantType description.
		if (type != null)
			params.put("userType", type.name());

		params.put("address", mEtDetailAddress.getText().toString());

		params.put("businessScope", businessTypeCodes);
		params.put("sellerDesp", mEtDesc.getText().toString());

		params.put("sellerPwd", mEtPsw.getText().toString());
		
		if(location!=null){
			// A coordinate of exactly 0 is treated as unset, so no location fields are sent then.
			if(location.getLongitude()!=0&&location.getLatitude()!=0){
				// The value is rounded half-up to 13 decimal places and converted back to double
				// before sending.
				params.put("regLng", new BigDecimal(location.getLongitude()).setScale(13, BigDecimal.ROUND_HALF_UP).doubleValue());
				params.put("regLat", new BigDecimal(location.getLatitude()).setScale(13, BigDecimal.ROUND_HALF_UP).doubleValue());
				params.put("addr", location.getAddress());	
			}
		}
		
		return params;
	}

}
