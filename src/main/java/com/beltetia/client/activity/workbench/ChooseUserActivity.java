/*
 * Lets the user pick a customer by keyword search, or type a name and phone by hand, and returns
 * the choice to the caller as an activity result. Search, pull-to-refresh and load-more all go
 * through loadUsers, which sends keyword, userType, page and a page size of 20 to
 * UserInfoListTask. The task callbacks share the page counter, the adapter's list and the list's
 * refresh state. They replace or append rows and then toggle the empty-state text.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.widget.titlebar.BaseTitleBarWidget;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.workbench.UserInfo;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.task.workbench.UserInfoListTask;
import com.beltetia.client.util2.RegexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseUserActivity extends AdminBaseActivity {
  @Bind(R.id.et_search)
EditText mEtSearch;
  @Bind(R.id.tv_no_data)
TextView mTvNoData;
  @Bind(R.id.lv_history_list)SwipeMenuListView mLvHistoryList;
  @Bind(R.id.et_name)EditText mEtName;
  @Bind(R.id.et_tell)EditText mEtTell;
  @Bind(R.id.progressBar)
ProgressBar mProgressBar;
  
	private UserAdapter adapter;
	/**
	 * Sent as pn. It starts at 1, search and header refresh reset it to 1, footer refresh
	 * increments it, and it is decremented again when a later page fails.
	 */
	private int page = 1;
	private final List<UserInfo> users = new ArrayList<>();
	private String userType = "";
  /**
   * Keyword captured when search runs and returned with a tapped row; loadUsers itself reads the
   * live text field instead.
   */
  private String searchKey = "";
  /**
   * Opens the picker for a result under requestCode; setupView reads back only userType, although
   * typeName is also put in the intent.
   */
  public static void start(Activity activity, int requestCode, String userType, String typeName) {
    Intent intent = new Intent(activity, ChooseUserActivity.class);
    intent.putExtra("userType",userType);
    intent.putExtra("typeName",typeName);
    activity.startActivityForResult(intent,requestCode);
  }
	@Override
	protected int getTitleResourceId() {
		return R.string.search_user;
	}

	@Override
	protected int getContentViewLayout() {
		return R.layout.activity_choose_user;
	}

	@Override
	protected void setupView() {
		super.setupView();
		ButterKnife.bind(this);
		
    userType = getIntent().getStringExtra("userType");

		// The right button gets a label and colour but starts hidden; its click handler below
		// still defines the manual-entry path.
		mTitleBarWidget.setRightBtnVisibility(View.GONE);
		mTitleBarWidget.setRightBtnText(getString(R.string.done1));
		mTitleBarWidget.setRightBtnTextColor(getResources().getColor(R.color.mc_2));
		
		mEtSearch.setHint(R.string.hint_search_user);
		
		adapter = new UserAdapter(this, R.layout.item_choose_user, users);
		mLvHistoryList.setAdapter(adapter);
		mLvHistoryList.setHeaderRefreshEnalbe(true);
		mLvHistoryList.setRefreshFooterEnable(true);
		mLvHistoryList.setOnHeaderRefreshListener(new com.solnorix.swipemenulistview.OnHeaderRefreshListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				loadUsers();
			}
		});
		mLvHistoryList.setOnFooterRefreshListener(new OnFooterRefreshListener() {
			
			@Override
			public void onRefresh() {
				page += 1;
				loadUsers();
			}
		});

		mLvHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The list's positions run one ahead of the adapter's, so position 1 yields item
				// 0; the chosen user travels as the result extra.
				intent.putExtra("result",(UserInfo)adapter.getItem(position - 1));
        intent.putExtra("search_key",searchKey); //保存搜索关键词，
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Search, Done or an Enter key-down all trigger search; returning true consumes
				// every editor action, including ones that do not match.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					search();
				}
				return true;
			}
		});

		mTitleBarWidget.setOnBtnClickListener(new BaseTitleBarWidget.OnBtnClickListener() {

			@Override
			public void onRightBtnClick(View v) {

        // Manual entry needs a name of at least two characters and a phone that
        // RegexUtils.isMobile accepts; either failure shows a toast and keeps the screen open.
        if (mEtName.getText().toString().length()<2){
          Toast.makeText(getApplicationContext(),"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u59d3\u540d",Toast.LENGTH_SHORT).show();
          return;
        }
        if (!RegexUtils.isMobile(mEtTell.getText().toString())){
          Toast.makeText(getApplicationContext(),"\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u7535\u8bdd\u53f7\u7801",Toast.LENGTH_SHORT).show();
          return;
        }

        hideSoftInput();
        UserInfo bean = new UserInfo();
        bean.username = mEtName.getText().toString();
        bean.mobile = mEtTell.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("result",bean);
        setResult(RESULT_OK, intent);
        finish();
      }

			@Override
			public void onLeftBtnClick(View v) {
				finish();
			}
		});
	}

	@OnClick(R.id.tv_search)
	public void onClick() {
		search();
	}
	
	private void search(){
		// An empty field stops here with a toast and sends no request; a new search always
		// restarts at page 1.
		if (mEtSearch.getText().toString().length() < 1){
      Toast.makeText(getApplicationContext(),"\u8bf7\u8f93\u5165\u5173\u952e\u8bcd",Toast.LENGTH_SHORT).show();
			return ;
		}
    searchKey = mEtSearch.getText().toString(); //保存搜索关键词
		page = 1;
		loadUsers();
	}
	
	private void loadUsers() {
	  mProgressBar.setVisibility(View.VISIBLE);
		// pn is the current page, and ps fixes the page size at 20, the same number used below to
		// detect the last page.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("keyword", mEtSearch.getText().toString());
		params.put("userType", userType);
		params.put("pn", page);
		params.put("ps", 20);
		UserInfoListTask task = new UserInfoListTask(this) {
			@Override
			protected void onSucceed(List<UserInfo> t) {
				onUsersLoaded(t);
			}
			
			protected void onUsersLoaded(List<UserInfo> list) {
				super.onSucceed(list);
		    mProgressBar.setVisibility(View.GONE);
				mLvHistoryList.onHeaderRefreshComplete();
				mLvHistoryList.onFooterRefreshComplete();
				
				// A short page means no more data: with 20 rows the footer stays enabled, and with
				// 19 or fewer, load-more is switched off.
				if (list.size() < 20) {
					mLvHistoryList.setRefreshFooterEnable(false);
				} else {
					mLvHistoryList.setRefreshFooterEnable(true);
				}
				
				// An empty first page clears the list, while an empty later page leaves the
				// existing rows untouched; non-empty results replace the rows on page 1 and append
				// them otherwise.
				if (list.isEmpty()) {
					if (page == 1) {
						adapter.replaceAll(list);
					}
				} else {
					if (page == 1) {
						adapter.replaceAll(list);
					}
					else {
						adapter.addAll(list);
					}
				}
				
				refreshEmptyState();
			}

			@Override
			protected void onError() {
				super.onError();
        mProgressBar.setVisibility(View.GONE);
				mLvHistoryList.onHeaderRefreshComplete();
				mLvHistoryList.onFooterRefreshComplete();
				// Undoes the footer's increment so the next load-more retries the same page; page
				// 1 never drops to 0.
				if (page > 1) {
					page -= 1;
				}
				refreshEmptyState();
			}
		};
		task.execute(new HttpTask(params));
	}
	
	static class UserAdapter extends com.solnorix.admin.commons.adapter.ListAdapter2<UserInfo> {

		public UserAdapter(Context context, int itemLayoutId, List<UserInfo> itemList) {
			super(context, itemLayoutId, itemList);
		}
		
		@Override
		public View getItemView(int position, View convertView, com.solnorix.admin.commons.adapter.ListAdapter2<UserInfo>.ViewHolder holder) {
			// Fills name, mobile, domain label and address from mData at position; a null label
			// from Domain.getChineseNameByCode is shown as an empty string.
			TextView tvName = (TextView) holder.getView(R.id.tv_name);
			TextView tvTell = (TextView) holder.getView(R.id.tv_tell);
			TextView tvUserType = (TextView) holder.getView(R.id.tv_user_area);
			TextView tvAddress = (TextView) holder.getView(R.id.tv_address);
			ImageView iv_selected = (ImageView) holder.getView(R.id.iv_selected);

			tvName.setText(mData.get(position).name);
			tvTell.setText(mData.get(position).mobile);

			String chineseNameByCode = Domain.getChineseNameByCode(mData.get(position).domainId);
			tvUserType.setText(chineseNameByCode == null ? "":chineseNameByCode);
			tvAddress.setText(mData.get(position).address);
			if (-1 == position) {
				iv_selected.setVisibility(View.VISIBLE);
			} else {
				iv_selected.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

	}
	
	/**
	 * Shows the list and hides the keyboard when the adapter has rows; otherwise it hides the list
	 * and shows the not-found text. Both success and error call it.
	 */
	private void refreshEmptyState() {
		if (adapter.getCount() > 0) {
			mTvNoData.setVisibility(View.GONE);
			mLvHistoryList.setVisibility(View.VISIBLE);
			hideSoftInput();
		} else {
			mTvNoData.setText(R.string.user_not_found);
			mTvNoData.setVisibility(View.VISIBLE);
			mLvHistoryList.setVisibility(View.GONE);
		}
	}
}
