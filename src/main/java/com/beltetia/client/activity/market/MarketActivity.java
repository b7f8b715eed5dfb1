/*
 * Shows the merchant list as a two-page ViewPager built from SellerListPage 0 and 1 under two
 * radio tabs. Tab and page stay in sync both ways: a tab click moves the pager, a swipe checks the
 * matching tab, and every check change re-applies the bold typeface. The add button opens
 * AddMerchantActivity. The renew button resets shared search state before opening
 * MarketSearchActivity.
 */
package com.beltetia.client.activity.market;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.util2.ProgressState;
import com.beltetia.client.util2.SharedPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表
 */

public class MarketActivity extends AdminBaseActivity {

	private RadioGroup typeGroup;
	private RadioButton nearbyRadio;
	private RadioButton mineRadio;
	private Button addButton;
	private Button renewButton;
	private ViewPager viewPager;
	/**
	 * createPages appends to this list, so each call adds two more pages.
	 */
	private final List<SellerListPage> pages = new ArrayList<SellerListPage>();

	@Override
	protected int getTitleResourceId() {
		return R.string.merchant_list;
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_market;
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();

		nearbyRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});

		mineRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddMerchant();
			}
		});

		renewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MarketActivity.this,
						MarketSearchActivity.class);
				// Shared progress state is reset, and "Seller" is stored as both product and
				// search type before the search screen opens.
				ProgressState.reset(4);
				SharedPrefs.setProductType("Seller");
				SharedPrefs.setSearchType("Seller");
				startActivity(intent);

			}
		});

	}

	private void openAddMerchant() {
		startActivity(new Intent(MarketActivity.this,
				AddMerchantActivity.class));
	}

	@Override
	protected void setupView() {
		// registerListeners dereferences these fields, so they must be assigned before it runs.
		typeGroup = (RadioGroup) findViewById(R.id.rg_type);
		nearbyRadio = (RadioButton) findViewById(R.id.btn_nearby);
		mineRadio = (RadioButton) findViewById(R.id.btn_mine);
		addButton = (Button) findViewById(R.id.btn_add_market);
		renewButton = (Button) findViewById(R.id.btn_renew_market);

		viewPager = (ViewPager) findViewById(R.id.market_view_pager);
		// Page index 0 pairs with nearbyRadio and index 1 with mineRadio; the tab listeners and
		// onPageSelected rely on this order.
		MarketPageAdapter adapter = new MarketPageAdapter(createPages());
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Indexes other than 0 and 1 are ignored.
				switch (arg0) {
				case 0:
					nearbyRadio.setChecked(true);
					break;
				case 1:
					mineRadio.setChecked(true);
					break;
				}

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				LogUtil.logDebug("onPageScrolled");
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				LogUtil.logDebug("onPageScrollStateChanged");

			}
		});

		// This listener fires both for tab clicks and for the setChecked calls made in
		// onPageSelected.
		typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				updateTabTypeface();
			}
		});

	}

	public List<SellerListPage> createPages() {
		pages.add(new SellerListPage(this, 0));
		pages.add(new SellerListPage(this, 1));
		return pages;
	}

	@Override
	public String getAlias() {
		// The merchant-list title, passed through TextConverter, is inserted into the
		// format_suffix_page string.
		return getString(
				R.string.format_suffix_page,
				com.solnorix.utils.thirdparty.TextConverter.convert(getString(R.string.merchant_list)));
	}

	@Override
	public String getModuleName() {
		return getString(R.string.pv_entrance_statistics);
	}

	// 选中的标签加粗,其余恢复默认字体
	private void updateTabTypeface() {
		try {
			int count = typeGroup.getChildCount();
			// Every child is first reset to the default typeface, so only the checked tab ends up
			// bold.
			for (int i = 0; i < count; i++) {
				RadioButton button = (RadioButton) typeGroup.getChildAt(i);
				button.setTypeface(Typeface.DEFAULT);
			}
			// With no checked button the id is -1, findViewById returns null, and the
			// NullPointerException is caught below and only printed.
			RadioButton currentRadioButton = (RadioButton) findViewById(typeGroup
					.getCheckedRadioButtonId());
			currentRadioButton.setTypeface(Typeface.DEFAULT_BOLD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
