/*
 * Shows a paged, searchable list of parks: a tap opens the park for editing in AddParkActivity,
 * and a long press offers to delete it. onCreate binds the views, builds a list footer that
 * switches between a "more" button and a progress bar, wires the listeners and requests page 1.
 * loadParks sends the page number, a fixed page size of 10 and an optional name keyword through
 * ParkFindByNameTask. Its handleList callback either replaces or extends the list depending on
 * reloading, and showResult decides whether the footer stays attached. The flags reloading,
 * pageNum, hasMore and loadable are shared by all of these callbacks.
 */
package com.beltetia.client.activity.park_in;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.beltetia.client.task.park.ParkDeleteTask;
import com.beltetia.client.task.park.ParkInFindByIdTask;
import com.beltetia.client.task.park.ParkFindByNameTask;
import com.beltetia.client.util2.StatItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkInListActivity extends BaseActivity {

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
     * Holds footerLayout as child 0 and progressBar as child 1, and is itself the ListView footer;
     * showResult attaches or removes it.
     */
    private ViewSwitcher footerSwitcher;
    private LinearLayout footerLayout;
    private View progressBar;
    private Button moreButton;
    private ProgressDialog progressDialog;
    private ParkInfoAdapter adapter;
    private List<ParkInListInfo> parkInfos;
    /**
     * When true, the next page that arrives replaces the list. When false, it is appended, which
     * the "more" button arranges.
     */
    private boolean reloading = false;
    /**
     * The one-based page to request next. It only advances after a page that came back full, so a
     * short page leaves it unchanged.
     */
    private int pageNum = 1;
    private String searchKeyword = "";
    /**
     * Records whether footerSwitcher is currently attached, so showResult never adds it twice.
     */
    private boolean hasMore = true;
    /**
     * Cleared when a search starts and set again on success or on either error, so repeated search
     * taps cannot start overlapping searches.
     */
    private boolean loadable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_lot_search_list);
        ButterKnife.bind(this);
        initViews();
        bindListeners();
        initList();
    }

    private void initViews() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.select_park);
        mBackImageView = (ImageView) findViewById(R.id.backImageView);
        mBackImageView.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        // With two children, showPrevious and showNext each toggle the displayed child, because
        // ViewAnimator wraps around at either end.
        footerSwitcher = new ViewSwitcher(this);
        footerLayout = (LinearLayout) View.inflate(this, R.layout.list_footer, null);
        progressBar = View.inflate(this, R.layout.progress_bar, null);
        moreButton = (Button) footerLayout.findViewById(R.id.button_more);
        footerSwitcher.addView(footerLayout);
        footerSwitcher.addView(progressBar);

        // The footer is added here, before initList calls setAdapter. Older Android releases only
        // accept footers that are added before the adapter is set.
        mLvData.addFooterView(footerSwitcher);
        footerSwitcher.showPrevious();
    }

    private void bindListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });

        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadable) {
                    loadable = false;
                    // Scrolls back to the top, because the new search results replace the current
                    // rows.
                    mLvData.setSelection(0);
                    searchParks();
                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets reloading to false so the next page is appended to the rows already shown.
                // Both error handlers and showResult restore the button once the request ends.
                footerSwitcher.showNext();
                reloading = false;
                footerLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                progressDialog.setMessage(getString(R.string.is_reading));
                loadParks();
            }
        });

        mLvData.setOnItemClickListener(new StatItemClickListener() {
            @Override
            protected void onPositionClick(int position) {
                // For the footer row, getItemAtPosition returns null, because addFooterView was
                // given no data object. The null check therefore ignores footer taps, and ids of 0
                // or less are skipped as well.
                ParkInListInfo parkInfo = (ParkInListInfo) mLvData.getItemAtPosition(position);
                if (parkInfo != null && parkInfo.getId() > 0) {
                    fetchParkDetail(parkInfo.getId());
                }
            }
        });

        mLvData.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                final ParkInListInfo parkInfo = (ParkInListInfo) mLvData.getItemAtPosition(i);
                // Returning false leaves a long press on the footer unconsumed.
                if (parkInfo == null) {
                    return false;
                }
                // No header views are added, so the list position i equals the adapter index that
                // deletePark later removes.
                showDeleteConfirm(parkInfo.getId(), i);
                return true;
            }
        });
    }

    private void showDeleteConfirm(final long id, final int position) {
        new AlertDialog.Builder(ParkInListActivity.this).
                setTitle(R.string.prompt)
                .setMessage(R.string.park_delete_hint)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePark(id, position);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Sends the park id to the delete task. When onResultReady runs after the base handling, the
     * row at the position captured when the dialog opened is removed from the adapter.
     */
    private void deletePark(long parkId, final int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", parkId);
        ParkDeleteTask task = new ParkDeleteTask(this) {
            @Override
            protected void onResultReady(TaskResult<Void> result) {
                super.onResultReady(result);
                adapter.removeItem(position);
            }
        };

        task.executeWithParams(map);
    }

    private void fetchParkDetail(final long id) {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);

        // onSucceed forwards to showParkData. That method runs the base success handling first and
        // then opens AddParkActivity in modify mode with the fetched data. When the data is null,
        // it opens nothing.
        ParkInFindByIdTask parkInFindByIdTask = new ParkInFindByIdTask(this) {

            @Override
            protected void onSucceed(ParkInData data) {
                showParkData(data);
            }

            protected void showParkData(ParkInData parkInData) {
                super.onSucceed(parkInData);
                if (parkInData != null) {
                    Intent intent = new Intent();
                    intent.setClass(ParkInListActivity.this, AddParkActivity.class);
                    intent.putExtra("ParkInData", parkInData);
                    intent.putExtra("isModify", true);
                    startActivity(intent);
                }
            }
        };
        parkInFindByIdTask.executeWithParams(params);
    }

    /**
     * The adapter starts on an empty list. loadParks then requests page 1 with an empty keyword,
     * so no name filter is sent. Whether the first result is appended or replaces the list, it
     * lands on an empty list and shows the same page 1.
     */
    private void initList() {
        mEtSearchCondition.setHint(R.string.park_not_null_park_name);
        parkInfos = new ArrayList<>();
        adapter = new ParkInfoAdapter(this, parkInfos);
        mLvData.setAdapter(adapter);
        loadParks();
        reloading = true;
    }

    /**
     * A new search trims the keyword, resets to page 1 and sets reloading, so its results replace
     * the current rows. An empty box sends no name, which lists every park.
     */
    private void searchParks() {
        searchKeyword = mEtSearchCondition.getText().toString().trim();
        hideKeyboard();
        reloading = true;
        pageNum = 1;
        loadParks();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Builds the request from the shared state. For example, pageNum 2 with keyword "abc" sends
     * {pageNum=2, pageSize=10, name=abc}.
     */
    private void loadParks() {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        if (!TextUtils.isEmpty(searchKeyword)) {
            params.put("name", searchKeyword);
        }

        ParkFindByNameTask findParkTask = new ParkFindByNameTask(this) {
            @Override
            protected void onSucceed(ParkInList data) {
                handleList(data);
            }

            protected void handleList(ParkInList parkInList) {
                super.onSucceed(parkInList);
                // Empties the old list the adapter was given, then points parkInfos at the list
                // from the response. showResult passes that new list to the adapter, and later
                // appends go into it.
                if (reloading) {
                    parkInfos.clear();
                    parkInfos = parkInList.getDatas();
                } else {
                    parkInfos.addAll(parkInList.getDatas());
                }
                // Only a full page moves to the next page number. For example, 10 items on page 1
                // make pageNum 2, while 7 items leave it at 1, and showResult then removes the
                // footer.
                if (parkInList.getDatas().size() >= 10) {
                    pageNum++;
                }
                showResult(parkInfos, parkInList.getDatas().size());
                loadable = true;
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                // Puts the "more" button back and releases the search guard. pageNum and reloading
                // are unchanged, so pressing "more" asks for the same page again.
                super.onError(errorCode);
                footerLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadable = true;
            }

            @Override
            protected void onError(TaskResult.Status status) {
                super.onError(status);
                footerLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                loadable = true;
            }
        };
        findParkTask.executeWithParams(params);
    }

    /**
     * result[0] is the complete list to display, and result[1] is the number of items on the page
     * that just arrived.
     */
    public void showResult(Object... result) {
        // 转型
        adapter.setItems((List<ParkInListInfo>) result[0]);
        // An empty list hides the ListView and shows the no-data text instead.
        if (adapter.getCount() == 0) {
            mLvData.setVisibility(View.GONE);
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mLvData.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        // A page with fewer than 10 items is the last one, so the footer is removed. A later full
        // page, for instance from a new search, re-attaches the footer only when it was removed
        // before.
        if ((int) result[1] < 10) {
            mLvData.removeFooterView(footerSwitcher);
            hasMore = false;
        } else if (!hasMore) {
            mLvData.addFooterView(footerSwitcher);
            hasMore = true;
        }

        // Leaves the footer showing the "more" button again, in case it was switched to the
        // progress bar.
        footerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

}
