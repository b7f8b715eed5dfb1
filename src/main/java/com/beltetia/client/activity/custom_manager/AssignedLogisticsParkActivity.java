/*
 * Shows one logistics park, chosen by the "park_id" intent extra, and lets the user edit it or
 * open its consignor lists. setupView binds the views, asks for the park info and keeps the scroll
 * container hidden until the response arrives. The response is stored in parkInfo, and
 * bindParkInfo then fills the labels from it. The edit button fetches the park's full record and
 * opens the collection screen with request code 17, and a RESULT_OK for that code reloads the
 * page. Each of the five count rows opens the enterprise list screen with the park's name, its id
 * and a search_type from 0 to 4.
 */
package com.beltetia.client.activity.custom_manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.location.CurrentLocation;
import com.solnorix.model.AddressComponent;
import com.solnorix.region.RegionManager;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.park_in.ParkInfoCollectionActivity;
import com.beltetia.client.bean.park_in.ParkInData;
import com.beltetia.client.enterprice_collect.bean.LogisticsParkInfo;
import com.beltetia.client.enterprice_collect.task.LogisticsParkInfoTask;
import com.beltetia.client.task.park.ParkInFindByIdTask;
import com.beltetia.client.util2.DistanceFormat;
import com.beltetia.client.util2.SharedPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssignedLogisticsParkActivity extends AdminBaseActivity {

	/**
	 * Read once from the intent in setupView, or -1 when the extra is absent, and sent as "parkId"
	 * on every load.
	 */
	private long parkId;
	/**
	 * Null until the first successful load; each reload replaces it. The edit button, bindParkInfo
	 * and the row clicks all read it.
	 */
	private LogisticsParkInfo parkInfo;

	@Bind(R.id.sv_container)
	ScrollView mSvContainer;
	@Bind(R.id.iv_park_image)
	ImageView mIvParkImage;
	@Bind(R.id.tv_park_name)
	TextView mTvParkName;
	@Bind(R.id.tv_symbiosis)
	TextView mTvSymbiosis;
	@Bind(R.id.tv_distance)
	TextView mTvDistance;
	@Bind(R.id.tv_open_user)
	TextView mTvOpenUser;
	@Bind(R.id.tv_tel)
	TextView mTvTel;
	@Bind(R.id.tv_contact)
	TextView mTvContact;
	@Bind(R.id.tv_park_city)
	TextView mTvParkCity;
	@Bind(R.id.tv_park_address)
	TextView mTvParkAddress;
	@Bind(R.id.tv_consignor_total)
	TextView mTvConsignorTotal;
	@Bind(R.id.tv_consignor_reg)
	TextView mTvConsignorReg;
	@Bind(R.id.tv_consignor_unreg)
	TextView mTvConsignorUnreg;
	@Bind(R.id.tv_logistics)
	TextView mTvLogistics;
	@Bind(R.id.tv_information_department)
	TextView mTvInformationDepartment;

	/**
	 * Assigned in setupView; bindParkInfo reads it for the count strings.
	 */
	private Context context;

	@Override protected int getTitleResourceId() {
		return R.string.park_info;
	}

	@Override protected int getContentViewLayout() {
		return R.layout.assigned_logistics_park;
	}

	@Override protected void setupView() {
		super.setupView();
		// Must run before any bound field is touched, because the title-bar setup and mSvContainer
		// below rely on it.
		ButterKnife.bind(this);
		mTitleBarWidget.setRightBtnTextColor(getResources().getColor(R.color.mc2));
		mTitleBarWidget.setRightBtnText(getResources().getString(R.string.used_edit));
		readParkIdFromIntent();
		// Starts the request; the container is hidden right after and only becomes visible in
		// showContent.
		loadParkInfo();
		mSvContainer.setVisibility(View.GONE);
		context = this;
	}

	/**
	 * 编辑按钮事件
	 */
	@Override public void onRightBtnClick(View v) {
		super.onRightBtnClick(v);
		// Before the park info has loaded this does nothing, because data is still null.
		LogisticsParkInfo data = this.parkInfo;
		if (data != null) {
			openEditPage(data.getId());
		}
	}

	/**
	 * Looks up the park's full ParkInData by id, then opens the collection screen in modify mode.
	 */
	private void openEditPage(long id) {
		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		ParkInFindByIdTask task = new ParkInFindByIdTask(this) {
			@Override protected void onSucceed(ParkInData object) {
				onParkInDataLoaded(object);
			}

			protected void onParkInDataLoaded(ParkInData result) {
				// Runs the base task's success handling before building the intent; a null result
				// opens nothing.
				super.onSucceed(result);
				if (result != null) {
					Intent intent = new Intent(AssignedLogisticsParkActivity.this,
							ParkInfoCollectionActivity.class);
					// Collects up to three image values in order, skipping nulls; for example,
					// only value1 and value3 set gives a two-entry list.
					ArrayList<String> images = new ArrayList<>(0);
					ParkInData.ImagesBean imagesBean = result.getImages();
					if (imagesBean != null) {
						if (imagesBean.getValue1() != null) {
							images.add(result.getImages().getValue1());
						}
						if (imagesBean.getValue2() != null) {
							images.add(result.getImages().getValue2());
						}
						if (imagesBean.getValue3() != null) {
							images.add(result.getImages().getValue3());
						}
					}
					intent.putStringArrayListExtra("images", images);
					// The images are removed from the object, so they travel only in the "images"
					// list extra and not inside the ParkInData extra.
					result.setImages(null);
					intent.putExtra("ParkInData", result);
					intent.putExtra("isModify", true);
					intent.putExtra("from", "collectLogistics");
					// Request code 17 is the one onActivityResult checks before reloading.
					AssignedLogisticsParkActivity.this.startActivityForResult(intent, 17);
				}
			}
		};
		task.executeWithParams(params);
	}

	private void loadParkInfo() {
		HashMap<String, Object> param = new HashMap<>();

		param.put("parkId", parkId);

		// Coordinates are added only when a valid location exists; otherwise only parkId is sent.
		AddressComponent addr = CurrentLocation.getValidLocation();
		if (addr != null) {
			param.put("gpsLat", addr.getLatitude());
			param.put("gpsLng", addr.getLongitude());
		}

		LogisticsParkInfoTask task = new LogisticsParkInfoTask(this) {
			@Override protected void onSucceed(LogisticsParkInfo object) {
				this.onParkInfoLoaded(object);
			}

			protected void onParkInfoLoaded(LogisticsParkInfo object) {
				// The base success handling runs first; after that the result is stored and shown,
				// even when it is null.
				super.onSucceed(object);
				parkInfo = object;
				showContent();
			}
		};
		HttpTask hTask = new HttpTask(param);
		task.execute(hTask);
	}

	private void readParkIdFromIntent() {
		parkId = getIntent().getLongExtra("park_id", -1);
	}

	private void showContent() {
		bindParkInfo();
		// The container is revealed even when bindParkInfo had nothing to bind.
		mSvContainer.setVisibility(View.VISIBLE);
	}

	@OnClick({ R.id.rl_consignor_total, R.id.rl_consignor_reg, R.id.rl_consignor_unreg,
			R.id.rl_logistics, R.id.rl_information_department }) public void onClick(View view) {
		// All five rows open the same list screen and differ only in search_type: total 0,
		// registered 1, unregistered 2, logistics 3 and information department 4.
		switch (view.getId()) {
			case R.id.rl_consignor_total:
				// 货源公司Activity
				try {
					Intent consigonrTruckIntent = new Intent(this,
							LogisticsEnterpriseListActivity.class);
					consigonrTruckIntent.putExtra("logisticsPark", parkInfo.getName());
					consigonrTruckIntent.putExtra("logisticsParkId", parkInfo.getId());
					consigonrTruckIntent.putExtra("search_type", 0);
					startActivity(consigonrTruckIntent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				break;

			case R.id.rl_consignor_reg:

				try {
					Intent consigonrTruckIntent = new Intent(this,
							LogisticsEnterpriseListActivity.class);
					consigonrTruckIntent.putExtra("logisticsPark", parkInfo.getName());
					consigonrTruckIntent.putExtra("logisticsParkId", parkInfo.getId());
					consigonrTruckIntent.putExtra("search_type", 1);
					startActivity(consigonrTruckIntent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			case R.id.rl_consignor_unreg:

				try {
					Intent consigonrTruckIntent = new Intent(this,
							LogisticsEnterpriseListActivity.class);
					consigonrTruckIntent.putExtra("logisticsPark", parkInfo.getName());
					consigonrTruckIntent.putExtra("logisticsParkId", parkInfo.getId());
					consigonrTruckIntent.putExtra("search_type", 2);
					startActivity(consigonrTruckIntent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				break;
			case R.id.rl_logistics:

				try {
					Intent consigonrTruckIntent = new Intent(this,
							LogisticsEnterpriseListActivity.class);
					consigonrTruckIntent.putExtra("logisticsPark", parkInfo.getName());
					consigonrTruckIntent.putExtra("logisticsParkId", parkInfo.getId());
					consigonrTruckIntent.putExtra("search_type", 3);
					startActivity(consigonrTruckIntent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				break;

			case R.id.rl_information_department:
				try {
					Intent consigonrTruckIntent = new Intent(this,
							LogisticsEnterpriseListActivity.class);
					consigonrTruckIntent.putExtra("logisticsPark", parkInfo.getName());
					consigonrTruckIntent.putExtra("logisticsParkId", parkInfo.getId());
					consigonrTruckIntent.putExtra("search_type", 4);
					startActivity(consigonrTruckIntent);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
		}
	}

	public void bindParkInfo() {

		// With no park info nothing is bound, and the labels keep their layout text.
		if (parkInfo != null) {
			// 距离
			float distance = parkInfo.getDistance();
			// Values above 1000 use the kilometre format; for example, 1500 goes to
			// formatKilometers, while 800 and exactly 1000 go to formatMeters.
			if (distance > 1000) {
				mTvDistance.setText(DistanceFormat.formatKilometers(distance));
			} else {
				mTvDistance.setText(DistanceFormat.formatMeters(distance));
			}
			// 图片
			LogisticsParkInfo.ImagesEntity imagesEntity = parkInfo.getImages();
			if (imagesEntity != null) {
				// The first non-empty URL wins, checked in the order home image, billboard, then
				// inside image; if all three are empty, no load is started.
				String url = imagesEntity.getParkImgHome();
				if (TextUtils.isEmpty(url)) {
					url = imagesEntity.getParkImgBillboard();
				}
				if (TextUtils.isEmpty(url)) {
					url = imagesEntity.getParkImgInside();
				}
				if (!TextUtils.isEmpty(url)) {
					// The thumbnails drawable stands in for an empty URI or a failed load, and a
					// radius of 0 gives square corners.
					DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(
							R.drawable.thumbnails)
							.showImageOnFail(R.drawable.thumbnails)
							.displayer(new RoundedBitmapDisplayer(0))
							.build();
					ImageLoader.getInstance().displayImage(url, mIvParkImage, options);
				}
			}
			// 园区名称
			mTvParkName.setText(parkInfo.getName());
			// The symbiosis label shows only when the value is exactly 2.
			if (parkInfo.getSymbiosis() == 2) {
				mTvSymbiosis.setVisibility(View.VISIBLE);
			} else {
				mTvSymbiosis.setVisibility(View.GONE);
			}
			// 开通人
			mTvOpenUser.setText(parkInfo.getOpenUserName());

			// 园区联系电话
			mTvTel.setText(parkInfo.getContactMobile());

			// 园区联系人
			mTvContact.setText(parkInfo.getContactName());
			// 园区地址

			String parkCity = null;
			// Uses the most specific region with a positive id, in the order county, city,
			// province; for example, county 0 and city 5 gives the name for id 5.
			if (parkInfo.getCountyId() > 0) {
				parkCity = RegionManager.getRegionName(parkInfo.getCountyId());
			} else if (parkInfo.getCityId() > 0) {
				parkCity = RegionManager.getRegionName(parkInfo.getCityId());
			} else {
				parkCity = RegionManager.getProvinceName(parkInfo.getProvinceId());
			}
			// An empty region name leaves the city label's previous text in place.
			if (!TextUtils.isEmpty(parkCity)) {
				mTvParkCity.setText(parkCity);
			}
			String parkAddress = parkInfo.getAddress();

			mTvParkAddress.setText(parkAddress);
			mTvConsignorTotal.setText(context.getResources()
					.getString(R.string.text_liner_title_consignor_total,
							parkInfo.getTotalConsignorNum()));
			mTvConsignorReg.setText(String.format(
					context.getResources().getString(R.string.text_liner_title_consignor_reg),
					parkInfo.getRegistedConsignorNum()));
			mTvConsignorUnreg.setText(context.getResources()
					.getString(R.string.text_liner_title_consignor_unreg,
							parkInfo.getUnregistConsignorNum()));
			mTvInformationDepartment.setText(
					getResources().getString(R.string.text_info_dep_label, parkInfo.getInfoDeptConsignorNum()));
			mTvLogistics.setText(getResources().getString(R.string.text_logistics_label, parkInfo.getSpecLineConsignorNum()));
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from the edit screen, which uses request code 17, triggers a
		// reload; cancelling keeps the current data.
		if (resultCode == RESULT_OK) {
			if (requestCode == 17) {
				loadParkInfo();
			}
		}
	}

	@Override public String getAlias() {
		return getResources().getString(R.string.pv_workbench_park_info);
	}

	@Override public String getModuleName() {
		// The module name depends on the "from_workbench" preference, read with a default of
		// false, so the truck-freight name is used when it was never set.
		return SharedPrefs.getBoolean("from_workbench", false) ? getResources().getString(R.string.pv_workbench_module)
				: getResources().getString(R.string.pv_truck_freight_module);
	}

}
