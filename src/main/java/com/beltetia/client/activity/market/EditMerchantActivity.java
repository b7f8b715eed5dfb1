/*
 * Edits an existing merchant using the add-merchant layout with the shop-type row hidden.
 * parseIntentExtrasData reads the seller id and a JSON MerChantBean from the intent. On first
 * entrance, initData fills the form, the area and business-scope state, and the image views from
 * that bean. Submit validates, sends ModifySellerTask with the form map, and on success calls the
 * inherited uploadCachedFiles. merchantBean must have been parsed before initData runs with
 * firstEntrance true, since it is dereferenced without a null check.
 */
package com.beltetia.client.activity.market;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.region.RegionManager;
import com.beltetia.client.R;
import com.beltetia.client.activity.market.task.ModifySellerTask;
import com.beltetia.client.activity.market.bean.MarketAddressBean;
import com.beltetia.client.activity.market.bean.MerChantBean;
import com.beltetia.client.helper.ImageDisplayHelper;

import java.util.HashMap;

/**
 * 修改数据
 */
public class EditMerchantActivity extends MerchantComActivity {

	private MerChantBean merchantBean;

	private int sellerId2;

	private MarketAddressBean addressBean;

	@Override
	protected int getTitleResourceId() {
		return R.string.modify_market;
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.add_merchant;
	}

	@Override
	protected void setupView() {
		super.setupView();
		mRlShopType.setVisibility(View.GONE);
	}

	@Override
	protected void parseIntentExtrasData(Intent intent) {
		super.parseIntentExtrasData(intent);
		// Defaults to -1 when the intent has no "sellerId" extra; this id is sent unchanged on
		// save.
		sellerId2 = getIntent().getIntExtra("sellerId", -1);
		String dataString = getIntent().getStringExtra("data");
		// With no "data" extra, merchantBean stays null.
		if (!TextUtils.isEmpty(dataString))
			merchantBean = new Gson().fromJson(dataString, MerChantBean.class);
	}

	@Override
	protected void initData(boolean firstEntrance) {
		super.initData(firstEntrance);
		if (firstEntrance) {

			// These fields are seeded from the bean so that an untouched form resubmits the stored
			// area and scope codes.
			businessTypeCodes = merchantBean.businessScope;
			addressIds = merchantBean.area;
			// The inherited sellerId takes the intent id.
			sellerId = sellerId2;

			mEtShopName.setText(merchantBean.title);
			mEtMobile.setText(merchantBean.mobile);
			mEtIcNo.setText(merchantBean.sellerIcNo);
			mEtContact.setText(merchantBean.contactPerson);
			mEtEnterpriseTel.setText(merchantBean.fixedPhone);

			String str = merchantBean.area;
			if (!TextUtils.isEmpty(str)) {
				// Each comma-separated piece must parse as a long, or NumberFormatException is
				// thrown.
				String[] tempArray = str.split(",");
				// 取最后一个大于0的地区编码,全国"0"不显示
				long adminCode = 0;
				// Each positive code overwrites the previous one, so the last positive wins, e.g.
				// "11,1101,0" gives 1101.
				for (String temp : tempArray) {
					long tempAdmin = Long.parseLong(temp);
					if (!(tempAdmin > 0)) {
						continue;
					}
					adminCode = tempAdmin;
				}
				// When no code is positive, the address label is left unchanged.
				if (adminCode > 0) {
					mTvEnterpriseAddress.setText(RegionManager.getRegionName(adminCode));
				}
			}
			// The bean's address object is kept so the save can send it back with only addr
			// replaced.
			addressBean = merchantBean.address;
			if (addressBean != null) {
				mEtDetailAddress.setText(addressBean.addr);
			}
			StringBuilder sb = new StringBuilder();
			String businessString = merchantBean.businessScope;
			if (!TextUtils.isEmpty(businessString)) {
				String[] tempArray = businessString.split(",");
				// Known descriptions are joined with no separator and unknown codes are skipped,
				// e.g. "1,4" gives "轮胎更换维修"; a non-integer piece throws.
				for (String temp : tempArray) {
					MerchantBusinessType type = MerchantBusinessType
							.getByCode(Integer.parseInt(temp));
					if (type != null)
						sb.append(type.getDesc());
				}
			}
			mTvEnterpriseType.setText(sb.toString());
			mEtDesc.setText(merchantBean.sellerDesp);

			// 获取图片
			ImageDisplayHelper.displayImageWithOptions(
					merchantBean.storePhotoFront, mIvShopHead,
					ImageDisplayHelper.createImageOptions(
							R.drawable.thumbnails, false));
			ImageDisplayHelper.displayImageWithOptions(
					merchantBean.storePhotoIndoor, mIvShopInner,
					ImageDisplayHelper.createImageOptions(
							R.drawable.thumbnails, false));
			ImageDisplayHelper.displayImageWithOptions(
					merchantBean.storeSign, mIvShopLogo,
					ImageDisplayHelper.createImageOptions(
							R.drawable.thumbnails, false));
			ImageDisplayHelper.displayImageWithOptions(
					merchantBean.identityCard, mIvIdCard,
					ImageDisplayHelper.createImageOptions(
							R.drawable.thumbnails, false));
			ImageDisplayHelper.displayImageWithOptions(
					merchantBean.companyLicense, mIvLicense,
					ImageDisplayHelper.createImageOptions(
							R.drawable.thumbnails, false));
		}
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();

		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// There is no sellerId check here: every click validates and sends the
				// modification again before uploading.
				if (validateForm(false)) {
					collectCachedUploads();
				}
			}
		});
	}

	/**
	 * 收集信息并提交
	 */
	private void collectCachedUploads() {
		new ModifySellerTask(this) {
			@Override
			protected void onSucceed(Long data) {
				onSaved(data);
			}

			protected void onSaved(Long data) {
				// Default success handling runs first, and uploads start only after the
				// modification succeeded.
				super.onSucceed(data);
				uploadCachedFiles();
			}
		}.execute(new HttpTask(getCacheFiles()));
	}

	private HashMap<String, Object> getCacheFiles() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("sellerId", sellerId2);
		params.put("title", mEtShopName.getText().toString());
		params.put("mobile", mEtMobile.getText().toString());
		params.put("contactPerson", mEtContact.getText().toString());
		params.put("sellerIcNo", mEtIcNo.getText().toString());
		params.put("fixedPhone", mEtEnterpriseTel.getText().toString());
		params.put("area", addressIds);
		// The address is sent as the original bean's JSON with addr updated. Without a stored
		// address, no "address" key is sent and the detail-address text is dropped.
		if (addressBean != null) {
			addressBean.addr = mEtDetailAddress.getText().toString();
			String addressJson = new Gson().toJson(addressBean);
			params.put("address", addressJson);
		}
		params.put("businessScope", businessTypeCodes);
		params.put("sellerDesp", mEtDesc.getText().toString());
		// Unlike adding, no location fields are sent.
		params.put("sellerPwd", mEtPsw.getText().toString());
		return params;
	}
}
