/*
 * Merchant search entry. It reads a keyword from the text field and either shows a toast when it
 * is empty or opens SearchMarketListActivity with the keyword in the "keyWord" extra.
 */
package com.beltetia.client.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;

/**
 * 商家搜索
 */
public class MarketSearchActivity extends AdminBaseActivity {

	/**
	 * The fields are package-private so the generated binder can assign them.
	 */
	@Bind(R.id.userNameEditText)
	EditText mUserNameEditText;
	@Bind(R.id.searchButton)
	Button mSearchButton;

	@Override
	protected int getTitleResourceId() {
		return R.string.search_market;
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.seach_market_activity;
	}

	@Override
	protected void setupView() {
		// Binding comes before the base setup, and registerListeners dereferences mSearchButton,
		// so the views must already be bound.
		ButterKnife.bind(this);
		super.setupView();
	}

	@Override
	protected void registerListeners() {
		super.registerListeners();
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startSearch();
			}
		});
	}

	/**
	 * 开始搜索
	 */
	private void startSearch() {
		String keyWord = mUserNameEditText.getText().toString();
		// Only null or zero-length input is rejected; a whitespace-only keyword is still searched.
		if (TextUtils.isEmpty(keyWord)) {
			showToast(R.string.inputSearchCriteria);
		} else {
			Intent intent = new Intent(this, SearchMarketListActivity.class);
			intent.putExtra("keyWord", keyWord);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
