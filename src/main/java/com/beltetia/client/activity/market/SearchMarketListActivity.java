/*
 * Searches sellers by a keyword from the launching intent and shows the matching user profiles in
 * a pull-to-refresh list, fifteen per page. setupView reads the keyword, attaches an empty adapter
 * and sends the first request. A header pull restarts at page one and replaces the rows, and a
 * footer pull fetches the next page and appends it. The refreshing flag and pageNum are shared
 * state: loadResults reads both to build the request, and the callbacks read refreshing to pick
 * which indicator to close and whether to clear old rows.
 */
package com.beltetia.client.activity.market;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.model.json.JsonParser;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.UserProfile;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.UserJsonBuilder;
import com.beltetia.client.parser.ListParser;
import com.beltetia.client.parser.UserProfileParser;
import com.beltetia.client.task2.BaseAppTask;
import com.beltetia.client.util2.IdCardUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SearchMarketListActivity extends AdminBaseActivity {

    @Bind(R.id.lv_profile)
    SwipeMenuListView mLvProfile;

    private SearchUserListAdapter listAdapter;
    private boolean refreshing;
    /**
     * Next page to request: it starts at 1 and advances after each successful response, so the
     * first load asks for page 1 and the following footer pull asks for page 2.
     */
    private long pageNum = 1;
    private String keyWord = "";

    @Override
    protected int getTitleResourceId() {
        return R.string.market_list;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.search_market_list;
    }

    @Override
    protected void setupView() {
        ButterKnife.bind(this);
        // Reading the keyword first lets a missing keyword finish the activity; setupView still
        // attaches the adapter but returns before sending any request.
        readKeyWord();

        super.setupView();
        listAdapter = new SearchUserListAdapter(this, new ArrayList<>());

        mLvProfile.setAdapter(listAdapter);
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }
        loadResults();
    }

    private void readKeyWord() {
        keyWord = getIntent().getStringExtra("keyWord");
        if (TextUtils.isEmpty(keyWord)) {
            finish();
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mLvProfile.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // A header pull starts over at page 1, and refreshing makes the result replace the
                // rows instead of appending to them.
                pageNum = 1;
                refreshing = true;
                loadResults();
            }
        });

        mLvProfile.setOnFooterRefreshListener(new OnFooterRefreshListener() {

            @Override
            public void onRefresh() {
                // A footer pull keeps pageNum as the last success left it, so it fetches the page
                // after those already shown.
                refreshing = false;
                loadResults();
            }
        });

        mLvProfile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (IdCardUtils.isNetworkConnected(SearchMarketListActivity.this)) {
                    // The row id is cast to an int and used as the adapter index. The profile is
                    // turned into JSON and passed, with the constant 4 and the operator info, to
                    // the combo list screen.
                    UserProfile userInfo = (UserProfile) listAdapter.getItem((int)id);
                    JSONObject userJson = UserJsonBuilder.userProfileToJson(userInfo);
                    ComboNavigator.showComboListFromContext(SearchMarketListActivity.this, 4,
                            userJson.toString(), UserJsonBuilder.buildOperatorInfoJson(), null);
                }
            }
        });
    }

    private void loadResults() {
        // Forces page 1 for any refreshing request, whatever pageNum currently holds.
        if (refreshing) {
            pageNum = 1;
        }
        HashMap<String, Object> params = buildParams();

        new BaseAppTask(this) {
            @Override
            protected void onSucceed(Object result) {
                handleResult((List<UserProfile>) result);
            }

            @Override
            public String getRemoteServiceAPIUrl() {
                return "/mobile/user/search-name-type1.do";
            }

            @Override
            public Type getResultType() {
                return new TypeToken<List<UserProfile>>() {
                }.getType();
            }

            @Override
            public JsonParser<List<UserProfile>> getResultParser() {
                return ListParser.of(UserProfileParser.getInstance());
            }

            @Override
            protected HostProvider.HostType getHostType() {
                return HostProvider.HostType.HOST;
            }

            @Override
            protected String getProgressDialogMessage() {
                return mActivity.getResources().getString(R.string.searching);
            }

            // Called from onSucceed with the cast result. It closes the indicator that matches the
            // request kind and advances pageNum even when the list is null, then renders only a
            // non-null list.
            protected void handleResult(List<UserProfile> list) {
                super.onSucceed(list);

                if (refreshing) {
                    mLvProfile.completeHeaderRefresh();
                } else {
                    mLvProfile.completeFooterRefresh();
                    mLvProfile.resetFooterView();
                }

                pageNum++;

                if (list != null) {
                    showResults(list);
                }
            }

            @Override
            protected void onError() {
                super.onError();
                if (refreshing) {
                    mLvProfile.completeHeaderRefresh();
                } else {
                    mLvProfile.completeFooterRefresh();
                    mLvProfile.resetFooterView();
                }
            }
        }.execute(new HttpTask(params));
    }

    /**
     * A refresh clears old rows before appending, while an initial or footer load only appends.
     * When the adapter ends up empty, the empty message is set only if no empty view is showing
     * yet; otherwise the adapter is told its data changed.
     */
    private void showResults(List<UserProfile> list) {
        if (refreshing) {
            listAdapter.clear();
        }

        listAdapter.addItems(list);
        if (listAdapter.getItems().size() == 0) {
            if (mLvProfile.getEmptyView()==null || !mLvProfile.getEmptyView().isShown()) {
                mLvProfile.setEmpty(getString(R.string.not_available));
            }
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Request body for the search endpoint: the keyword under un, the fixed search type Seller,
     * the current page under pn and the page size 15 under ps.
     */
    private HashMap<String, Object> buildParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("un", keyWord);
        map.put("searchType", "Seller");
        map.put("pn", pageNum);
        map.put("ps", 15);
        return map;
    }

}
