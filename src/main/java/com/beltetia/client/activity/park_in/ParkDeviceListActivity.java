/*
 * Shows a searchable, paged list of parks. Tapping a park either opens the device list for that
 * park or loads the park's details and opens the binding screen, depending on the "DeviceType"
 * intent extra. onCreate sets up the views and the footer, then the listeners, and then issues the
 * first page request. loadParks sends pageNum, a page size of 10 and an optional name keyword. Its
 * result handler either replaces or extends the shared list according to the refreshing flag,
 * moves pageNum on when a full page arrives, and calls updateList to redraw the list and attach or
 * detach the "more" footer.
 */
package com.beltetia.client.activity.park_in;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.adapter.ParkInfoAdapter;
import com.beltetia.client.bean.park_in.ParkInData;
import com.beltetia.client.bean.park_in.ParkInList;
import com.beltetia.client.bean.park_in.ParkInListInfo;
import com.beltetia.client.task.park.ParkFindByNameTask;
import com.beltetia.client.task.park.ParkInFindByIdTask;
import com.beltetia.client.util2.StatItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停车场列表
 */
public class ParkDeviceListActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.et_search_condition)
    EditText mEtSearchCondition;
    @Bind(R.id.btn_search)
    Button mBtnSearch;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    @Bind(R.id.lv_data)
    ListView mLvData;

    /**
     * An empty keyword means no name filter. Only startSearch sets it, so pages loaded with the
     * more button keep the last searched keyword.
     */
    private String keyword = "";
    private ParkInfoAdapter adapter;
    private List<ParkInListInfo> list;
    private LinearLayout footerLayout;
    private Button moreButton;
    private View progressView;
    private ViewSwitcher switcher;
    private ProgressDialog progressDialog;
    /**
     * When true, the next result replaces the list; when false, it is appended. The more button
     * clears it, and search and initList set it.
     */
    private boolean refreshing = false;
    /**
     * The next page to request. A search resets it to 1, and it only advances after a page of at
     * least 10 items arrives.
     */
    private int pageNum = 1;
    /**
     * Records whether the switcher footer is currently attached, so updateList never adds it
     * twice.
     */
    private boolean hasMore = true;
    /**
     * Guards the search button. It is cleared on tap and restored only by the loadParks callbacks.
     */
    private boolean canLoad = true;
    /**
     * A value of 2 sends item taps to the device list; any other value, including the default 0,
     * opens the binding screen.
     */
    private int deviceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_lot_search_list);
        ButterKnife.bind(this);

        initViews();
        bindListeners();
        initList();
    }

    private void initViews(){
        deviceType = getIntent().getIntExtra("DeviceType", 0);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.select_park);
        mBackImageView = (ImageView) findViewById(R.id.backImageView);
        mBackImageView.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        // The footer is a ViewSwitcher that swaps between the "more" button layout and a progress
        // view. It is attached here, before initList sets the adapter.
        switcher = new ViewSwitcher(this);
        footerLayout = (LinearLayout)View.inflate(this, R.layout.list_footer, null);
        progressView = View.inflate(this, R.layout.progress_bar, null);
        moreButton = (Button) footerLayout.findViewById(R.id.button_more);
        switcher.addView(footerLayout);
        switcher.addView(progressView);
        mLvData.addFooterView(switcher);
        switcher.showPrevious();//保证一开始footerLayout 没有被显示出来
    }

    private void bindListeners(){
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a request is in flight, canLoad stays false, so further taps do nothing.
                // Jumping to position 0 keeps the view at the top of the list, which the result
                // will replace.
                if (canLoad) {
                    canLoad = false;
                    mLvData.setSelection(0);
                    startSearch();
                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the footer to the progress view and clears refreshing, so the loaded page
                // is appended to what is already shown.
                switcher.showNext();
                refreshing = false;
                footerLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                progressDialog.setMessage(getString(R.string.is_reading));
                loadParks();
            }
        });
        mLvData.setOnItemClickListener(new StatItemClickListener() {
            @Override
            protected void onPositionClick(int pos) {
                ParkInListInfo info = (ParkInListInfo) mLvData.getItemAtPosition(pos);
                // Items without a positive id are ignored.
                if (info != null && info.getId() > 0) {
                    if (2 == deviceType){
                        Intent intent = new Intent(ParkDeviceListActivity.this, ParkInDeviceListActivity.class);
                        intent.putExtra("parkId", info.getId());
                        startActivity(intent);
                    }else {
                        openParkBind(info.getId());
                    }

                }
            }
        });
    }

    /**
     * Looks the park up by id. If the data is non-null, it opens ParkDeviceBandActivity with
     * isModify false, meaning a new binding.
     */
    private void openParkBind(long parkInId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", parkInId);
        ParkInFindByIdTask task = new ParkInFindByIdTask(this) {
            @Override
            protected void onSucceed(ParkInData result) {
                handleParkInData(result);
            }

            protected void handleParkInData(ParkInData data) {
                // The base task's success handling is still invoked before the result is used.
                super.onSucceed(data);
                if (data != null) {
                    Intent intent = new Intent();
                    intent.setClass(ParkDeviceListActivity.this, ParkDeviceBandActivity.class);
                    intent.putExtra("ParkInData", data);
                    intent.putExtra("isModify", false);
                    startActivity(intent);
                }
            }
        };
        task.executeWithParams(params);
    }

    private void initList() {
        mEtSearchCondition.setHint(R.string.park_not_null_park_name);
        list = new ArrayList<ParkInListInfo>();
        adapter = new ParkInfoAdapter(this, list);
        mLvData.setAdapter(adapter);
        // The refreshing flag is set here so that results are treated as replacements until the
        // more button clears it.
        loadParks();
        refreshing = true;
    }

    private void startSearch() {
        // The text is trimmed, so a blank box clears the filter, because loadParks then leaves out
        // "name".
        keyword = mEtSearchCondition.getText().toString().trim();
        hideKeyboard();
        refreshing = true;
        pageNum = 1;
        loadParks();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // Uses the window token of the focused view to hide the soft keyboard.
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void loadParks() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNum", pageNum);
        // The page size of 10 must match the ">= 10" check in handleParkList and the "< 10" check
        // in updateList.
        params.put("pageSize", 10);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("name", keyword);
        }
        ParkFindByNameTask task = new ParkFindByNameTask(this) {
            @Override
            protected void onSucceed(ParkInList result) {
                handleParkList(result);
            }

            protected void handleParkList(ParkInList parkList) {
                super.onSucceed(parkList);
                // On refresh, the list field is switched to the list object that was returned, and
                // later pages are appended to that object.
                if (refreshing) {
                    list.clear();
                    list = parkList.getDatas();
                } else {
                    list.addAll(parkList.getDatas());
                }
                // For example, 10 items on page 1 move pageNum to 2. With 7 items, pageNum stays
                // the same and updateList removes the footer.
                if (parkList.getDatas().size() >= 10) {//表示还会有下一页数据
                    pageNum++;
                }
                updateList(list, parkList.getDatas().size());
                canLoad = true;
            }

            @Override
            protected void onError(ErrorCode code) {
                // Re-enables search and shows the more button again. pageNum is unchanged, so a
                // retry asks for the same page.
                super.onError(code);
                canLoad = true;
                footerLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }

            @Override
            protected void onError(TaskResult.Status status) {
                super.onError(status);
                canLoad = true;
                footerLayout.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        };
        task.executeWithParams(params);
    }

    /**
     * params[0] is the full list to show, and params[1] is the number of items in the latest page.
     */
    public void updateList(Object... params) {
        adapter.setItems((List<ParkInListInfo>) params[0]);
        // An empty result hides the list and shows the no-data text instead.
        if (adapter.getCount() == 0) {
            mLvData.setVisibility(View.GONE);
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mLvData.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        // For example, a page of 7 removes the footer and sets hasMore to false. A later search
        // that returns 10 items attaches the footer again.
        if ((Integer) params[1] < 10) {
            mLvData.removeFooterView(switcher);
            hasMore = false;
        } else {
            if (!hasMore) {
                mLvData.addFooterView(switcher);
                hasMore = true;
            }
        }
        // Switches the footer back from the progress view to the more button for the next tap.
        footerLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

}
