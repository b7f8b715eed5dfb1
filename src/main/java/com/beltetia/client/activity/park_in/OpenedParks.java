/*
 * Shows a paged list of parks with an optional name filter from the search box: either the parks
 * the current user created or, when the "isSearchAll" extra is true, all parks. onCreate binds the
 * views, reads the mode, installs the adapter and listeners, and then fetches the first page.
 * Every fetch goes through loadData, which fills the shared queryParams map and runs a
 * ParkFindByNameTask whose callbacks stop the matching header or footer spinner, advance pageIndex
 * and pass the rows to showParks. The isRefresh flag decides whether a result replaces or extends
 * the list. In the user's own mode, tapping a row loads that park by id and opens
 * ParkInfoCollectionActivity in modify mode.
 */
package com.beltetia.client.activity.park_in;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.adapter.CollectedParkAdapter;
import com.beltetia.client.bean.park_in.ParkInData;
import com.beltetia.client.bean.park_in.ParkInList;
import com.beltetia.client.bean.park_in.ParkInListInfo;
import com.beltetia.client.task.park.ParkFindByNameTask;
import com.beltetia.client.task.park.ParkInFindByIdTask;
import com.beltetia.client.util2.StatClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenedParks extends BaseActivity {
    @Bind(R.id.lv_my_collected_park)
    SwipeMenuListView mCollectedListView;
    @Bind(R.id.ll_no_data)
    LinearLayout      mNoDataLayout;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.et_search_condition)
    EditText  mEvParkSearch;

    /**
     * True when the pending load should show page one and replace the current rows, false when it
     * appends the next page. It starts false, so the first load from onCreate requests pageIndex 1
     * and appends to the empty adapter.
     */
    private boolean isRefresh;
    private CollectedParkAdapter adapter;
    /**
     * Next page to request, starting at 1. Reset to 1 on a new search or when a pull-down refresh
     * succeeds, and advanced after each successful load.
     */
    private long        pageIndex    = 1;
    /**
     * Kept between loads and partly overwritten by each loadData, so any key that is not rewritten
     * carries over to the next request.
     */
    private Map<String, Object> queryParams = null;

    /**
     * Set from the "isSearchAll" intent extra; false means the list shows only parks the current
     * user created.
     */
    private boolean searchAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_open_parks);

        ButterKnife.bind(this);
        initView();
        setListeners();
        loadData();
    }

    private void initView() {
        // Without the extra, searchAll keeps its default of false.
        if (getIntent() != null && getIntent().hasExtra("isSearchAll")) {
            searchAll = getIntent().getBooleanExtra("isSearchAll", false);
        }

        if(searchAll) {
            mTitle.setText(getString(R.string.park_search_all));
        }else {
            mTitle.setText(getString(R.string.park_collectioins));
        }
        mBackImageView.setVisibility(View.VISIBLE);

        queryParams = new HashMap<>();
        adapter = new CollectedParkAdapter(this, new ArrayList<ParkInListInfo>());
        // In search-all mode the adapter hides its icon, and no row click handler is installed
        // below.
        adapter.setHideIcon(searchAll);
        mCollectedListView.setAdapter(adapter);
    }

    private void setListeners() {
        mBackImageView.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                onBackPressed();
            }
        });
        mCollectedListView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // isRefresh tells loadData, the task callbacks and showParks whether to request page
                // one, stop the header and replace the list, or stop the footer and append.
                isRefresh = true;
                loadData();
            }
        });
        mCollectedListView.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                isRefresh = false;
                loadData();
            }
        });

        if(!searchAll) {
            mCollectedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // List positions include header rows, so subtracting the header count gives
                    // the adapter index; with one header, a tap at position 3 reads adapter item
                    // 2.
                    ParkInListInfo parkInListInfo = (ParkInListInfo) adapter.getItem(position - mCollectedListView.getHeaderViewsCount());
                    openParkDetail(parkInListInfo.getId());
                }
            });
        }
        mEvParkSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageIndex = 1;
                    loadData();
                    // isRefresh is read again by the task's callbacks and by showParks, where true
                    // means the result replaces the old rows.
                    isRefresh = true;
                    // Returning true consumes the search action, and any other action is left to
                    // the default handling.
                    result = true;
                }
                return result;
            }
        });
    }

    private void openParkDetail(long id) {
        // This local map is separate from the field of the same name, so the paging and filter
        // keys are not sent with the id lookup.
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("id", id);
        new ParkInFindByIdTask(this) {
            @Override
            protected void onSucceed(ParkInData result) {
                handleData(result);
            }

            protected void handleData(ParkInData data) {
                super.onSucceed(data);
                if (data != null) {
                    Intent intent = new Intent(OpenedParks.this, ParkInfoCollectionActivity.class);
                    // Collects the non-null image paths among value1 to value3, in that order, so
                    // the list holds zero to three entries.
                    ArrayList<String> list = new ArrayList<>(0);
                    ParkInData.ImagesBean images = data.getImages();
                    if(images != null) {
                        if (images.getValue1() != null) {
                            list.add(data.getImages().getValue1());
                        }
                        if (images.getValue2() != null) {
                            list.add(data.getImages().getValue2());
                        }
                        if (images.getValue3() != null) {
                            list.add(data.getImages().getValue3());
                        }
                    }
                    intent.putStringArrayListExtra("images", list);
                    // The image paths travel in the "images" extra, and the bean itself is sent
                    // with its images cleared.
                    data.setImages(null);
                    intent.putExtra("ParkInData", data);
                    intent.putExtra("isModify", true);
                    OpenedParks.this.startActivity(intent);
                }
            }
        }.executeWithParams(queryParams);
    }

    protected void loadData() {
        // A refresh always asks for page 1, and otherwise the next-page counter is sent.
        queryParams.put("pageNum", isRefresh ? 1 : pageIndex);
        // The page size of 10 matches the size check in showParks that turns off load-more.
        queryParams.put("pageSize", 10);
        if(!TextUtils.isEmpty(mEvParkSearch.getText().toString().trim())) {
            queryParams.put("name", mEvParkSearch.getText().toString().trim());
        }else {
            // The map is reused, so a blank search box must drop any name filter left over from an
            // earlier search.
            queryParams.remove("name");
        }

        // currentUserCreated is 1 for the user's own parks and 0 when searching all parks.
        if(!searchAll) {
            queryParams.put("currentUserCreated", 1);
        }else {
            queryParams.put("currentUserCreated", 0);
        }

        new ParkFindByNameTask(this) {
            @Override
            protected void onSucceed(ParkInList result) {
                handleList(result);
            }

            protected void handleList(ParkInList list) {
                super.onSucceed(list);
                if (isRefresh) {
                    mCollectedListView.stopHeaderRefresh();
                } else {
                    mCollectedListView.stopFooterRefresh();
                    mCollectedListView.updateFooterView();
                }
                // After a refresh, page 1 has been shown, so the next page is 2. After a load-more
                // the counter simply advances, so 3 becomes 4, even when the response carries no
                // rows.
                pageIndex = isRefresh ? 2 : pageIndex + 1;
                List<ParkInListInfo> parks = list.getDatas();
                // A null row list leaves the adapter and the empty-state views unchanged.
                if (parks != null) {
                    showParks(parks);
                }
            }

            @Override
            protected void onError() {
                super.onError();
                // A failed load still stops the spinner that the request started, but it leaves
                // pageIndex and the rows as they were.
                if (isRefresh) {
                    mCollectedListView.stopHeaderRefresh();
                } else {
                    mCollectedListView.stopFooterRefresh();
                    mCollectedListView.updateFooterView();
                }
            }

        }.executeWithParams(queryParams);
    }

    public void showParks(List<ParkInListInfo> parks) {
        if (isRefresh) {
            // A refresh drops the old rows and re-enables load-more, which an earlier short page
            // may have turned off.
            adapter.clear();
            mCollectedListView.setRefreshFooterEnable(true);
        }
        adapter.addItems(parks);
        // The empty-state layout replaces the list only when the adapter holds no rows after
        // adding, so an empty later page keeps the rows already shown.
        if (adapter.getCount() == 0) {
            mCollectedListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            mCollectedListView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        if (parks.size() < 10) {// 小于10项不执行上滑加载更多
            mCollectedListView.setRefreshFooterEnable(false);
        }
    }
}
