/*
 * Shows a paged list of parking-lot owners, parking lots or lot managers, chosen by an integer
 * search type taken from the launching intent. onCreate reads the type and the launch mode, then
 * setupForType creates the matching list and adapter and starts the first loadData. loadData runs
 * the matching server task, and its callback either replaces or extends the list before
 * showResults redraws it. A footer switcher toggles between a "more" button and a progress bar.
 * pageNumber, freshSearch and keyword are shared by onSearch, the "more" button, loadData and the
 * error path. In result mode, tapping a row sends that item back to the caller instead of opening
 * an editor.
 */
package com.beltetia.client.activity.parkinglot;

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

import com.solnorix.crash.CrashReporter;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.httptask.task.HttpTask;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.adapter.parkinglot.BaseListAdapter;
import com.beltetia.client.adapter.parkinglot.ParkingSearchListAccountAdapter;
import com.beltetia.client.adapter.parkinglot.ParkingSearchListInfoAdapter;
import com.beltetia.client.adapter.parkinglot.ParkingSearchListManagerAdapter;
import com.beltetia.client.bean.parkinglot.ParkingListInfo;
import com.beltetia.client.bean.parkinglot.ParkingLotManager;
import com.beltetia.client.bean.parkinglot.ParkingLotOwner;
import com.beltetia.client.ordermanager.ComboNavigator;
import com.beltetia.client.ordermanager.UserJsonBuilder;
import com.beltetia.client.task.parking.DeleteParkTask;
import com.beltetia.client.task.parking.GetParkListTask;
import com.beltetia.client.task.parking.SearchParkingAdminTask;
import com.beltetia.client.task.parking.SearchParkingOwnerTask;
import com.beltetia.client.util2.StatItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParkingSearchListActivity extends BaseActivity {
    @Bind(R.id.ll_parking_seachcondition)
    LinearLayout mLlSearchCondition;
    @Bind(R.id.btn_search)
    Button mBtnSearchButton;
    @Bind(R.id.et_search_condition)
    EditText mEtSearch;
    @Bind(R.id.lv_data)
    ListView mListView;
    @Bind(R.id.tv_no_data)
    TextView mTvNoData;
    @Bind(R.id.title)
    TextView mTvTitle;
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.btnPadHistory)
    Button mNewButton;
    /**
     * True when the next result replaces the list (set by onSearch) and false when it is appended
     * (the "more" button, and the first load from setupForType, which appends to a new empty
     * list).
     */
    private boolean freshSearch = false;
    /**
     * Set when the launching intent's action is "result". A tapped row is then returned to the
     * caller instead of opened.
     */
    private boolean resultMode = false;
    /**
     * Only the list that matches searchType is created in setupForType. The other two stay null.
     */
    private List<ParkingLotOwner> owners;
    private List<ParkingListInfo> infos;
    private List<ParkingLotManager> managers;
    private BaseListAdapter adapter;
    private ProgressDialog progressDialog;
    private LinearLayout footerLayout;
    private View progressView;
    private ViewSwitcher switcher;
    private Button moreButton;
    /**
     * One-based page number sent as "pn". It is reset to 1 by onSearch and raised by the "more"
     * button.
     */
    private int pageNumber = 1;
    /**
     * An empty keyword means no filter parameter is sent at all.
     */
    private String keyword = "";
    /**
     * 1, 5 and 6 list owners. 2 and 4 list parking lots. 3 lists managers.
     */
    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_lot_search_list);
        ButterKnife.bind(this);

        // A missing or non-numeric "seach_type" extra makes parseInt throw. The screen then falls
        // back to the owner list (type 1) and reports the exception.
        try {
            searchType = Integer.parseInt(getIntent().getStringExtra("seach_type"));
        } catch (Exception e) {
            searchType = 1;
            e.printStackTrace();
            CrashReporter.report(e);
        }

        initViews();

        // In result mode the "searchCondition" extra is ignored and the search bar stays visible.
        if ("result".equals(getIntent().getAction())) {
            resultMode = true;
        } else {

            // A preset condition hides the search bar and the add button and becomes the keyword
            // used by the first load.
            if (getIntent().getStringExtra("searchCondition") != null) {
                mLlSearchCondition.setVisibility(View.GONE);
                mNewButton.setVisibility(View.GONE);
                keyword = getIntent().getStringExtra("searchCondition");
            }

        }

        bindListeners();
        // setupForType runs last because it starts the first load, which reads the keyword and
        // mode set above.
        setupForType();
    }

    private void initViews() {
        mBackImageView.setVisibility(View.VISIBLE);
        mNewButton.setText(R.string.add);
        mNewButton.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);

        // The switcher's first child is the "more" footer and its second is the progress bar.
        switcher = new ViewSwitcher(this);
        footerLayout = (LinearLayout) View.inflate(this, R.layout.list_footer, null);
        progressView = View.inflate(this, R.layout.progress_bar, null);
        moreButton = (Button) footerLayout.findViewById(R.id.button_more);

        switcher.addView(footerLayout);
        switcher.addView(progressView);

        // The footer is attached here, before setupForType sets the adapter. Older platform
        // versions accepted footers only before setAdapter.
        mListView.addFooterView(switcher);
        // showPrevious and showNext wrap around the two children, so each call flips which one is
        // displayed. The visibility of both children is also set directly elsewhere.
        switcher.showPrevious();
    }

    private void bindListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });

        mBtnSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSearch();
            }
        });

        // Asks for the next page and appends it. The page number is raised before loading, and
        // restoreFooterAfterError lowers it again if the load fails.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switcher.showNext();
                freshSearch = false;
                footerLayout.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
                pageNumber++;
                progressDialog.setMessage(getString(R.string.is_reading));
                loadData();
            }
        });

        // Opens an empty editor for the listed kind. Types 1 and 5 open the owner editor, 2 the
        // lot editor and 3 the manager editor. Types 4 and 6 do nothing.
        mNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                switch (searchType) {
                    case 1:
                    case 5:
                        intent.setClass(ParkingSearchListActivity.this, ParkingLotAccountActivity.class);
                        break;
                    case 2:
                        intent.setClass(ParkingSearchListActivity.this, ParkingLotInfoActivity.class);
                        break;
                    case 3:
                        intent.setClass(ParkingSearchListActivity.this, ParkingLotManagerActivity.class);
                        break;
                    default:
                        return;
                }
                startActivity(intent);
            }
        });

        // Long press deletes only parking lots (type 2) outside result mode. An enabled lot gets a
        // notice instead of the delete prompt. Returning true consumes the press in every case.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                if (!resultMode && searchType == 2) {
                    final ParkingListInfo item = (ParkingListInfo) adapter.getItem(position);

                    if (item.isEnable()) {
                        showDeleteDisabled();

                    } else {

                        confirmDelete(item.id, position);
                    }

                }

                return true;
            }

        });

        mListView.setOnItemClickListener(new StatItemClickListener() {

            @Override
            protected void onPositionClick(int position) {
                openItem(position);
            }
        });

    }

    /**
     * 两种用法 一种是获取并修改数据 一种是获取数据并返回 通过resultMode启用
     *
     * @param position 被选中位置
     */
    private void openItem(int position) {

        Intent intent = new Intent();

        // Editing mode opens the editor or follow-up screen for the tapped item. Result mode hands
        // the item back.
        if (!resultMode) {

            switch (searchType) {
                // 获取车老板信息
                case 1:
                    ParkingLotOwner owner = (ParkingLotOwner) adapter.getItem(position);
                    intent.setClass(this, ParkingLotAccountActivity.class);
                    // The owner editor gets only the user id and loads the rest itself. The
                    // manager editor, by contrast, receives the whole object.
                    intent.putExtra("userId", owner.getUserId());
                    intent.putExtra("isModify", true);
                    startActivity(intent);
                    break;

                // 获取停车场信息
                case 2:
                    ParkingListInfo info = (ParkingListInfo) adapter.getItem(position);
                    intent.setClass(this, ParkingLotInfoActivity.class);
                    intent.putExtra("id", info.id);
                    intent.putExtra("isModify", true);
                    startActivity(intent);
                    break;

                // 获取停车场管理人员信息
                case 3:
                    ParkingLotManager manager = (ParkingLotManager) adapter.getItem(position);
                    intent.setClass(this, ParkingLotManagerActivity.class);
                    intent.putExtra("data", manager);
                    intent.putExtra("isModify", true);
                    startActivity(intent);
                    break;

                // 获取停车费估算规则
                case 4:
                    ParkingListInfo feeRule = (ParkingListInfo) adapter.getItem(position);
                    intent.setClass(this, ParkingLotFeeListActivity.class);
                    intent.putExtra("PARKING_FEE_RULE_TYPE", feeRule.feeRuleType);
                    intent.putExtra("id", feeRule.id);
                    intent.putExtra("parkingName", feeRule.parkingName);
                    startActivity(intent);
                    break;
                case 5:
                    // Types 5 and 6 both pass the tapped owner to ComboNavigator as a JSON string.
                    // Type 5 opens the combo list together with operator info, and type 6 opens
                    // the refundable combo list.
                    ComboNavigator.showComboListFromContext(this, 3, UserJsonBuilder.parkingLotOwnerToJson((ParkingLotOwner) adapter.getItem(position)).toString(), UserJsonBuilder.buildOperatorInfoJson(), null);
                    break;

                case 6:
                    ComboNavigator.showRefundableComboList(this, 3, UserJsonBuilder.parkingLotOwnerToJson((ParkingLotOwner) adapter.getItem(position)).toString());
                    break;

                default:
                    break;
            }

        } else {

            // The chosen item travels back under the "data" extra. Types 5 and 6 return RESULT_OK
            // with no extra.
            switch (searchType) {
                // 获取车老板信息
                case 1:
                    intent.putExtra("data", (ParkingLotOwner) adapter.getItem(position));
                    break;

                // 获取停车场信息
                case 2:
                case 4:
                    intent.putExtra("data", (ParkingListInfo) adapter.getItem(position));
                    break;

                // 获取停车场管理人员信息
                case 3:
                    intent.putExtra("data", (ParkingLotManager) adapter.getItem(position));
                    break;

                default:
                    break;
            }
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * The delete only runs if the positive button is pressed. Cancel just closes the dialog.
     */
    private void confirmDelete(final long parkingId, final int position) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(R.string.parking_delete_hint)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteParking(parkingId, position);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * @param parkingId 停车场id
     * @param position  选中的位置
     */
    private void deleteParking(long parkingId, final int position) {

        // Only the lot id is sent to the server.
        Map<String, Object> params = new HashMap<>();
        params.put("parkingId", parkingId);


        new DeleteParkTask(this) {
            @Override
            protected void onResultReady(TaskResult<Void> result) {
                super.onResultReady(result);

                // Removes the row at the position captured when the long press happened.
                adapter.removeItem(position);
            }
        }.executeWithParams(params);


    }

    /**
     * Shown for a lot that is still enabled, which this screen will not delete.
     */
    private void showDeleteDisabled() {

        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(R.string.parking_delete_disable)
                .setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    private void setupForType() {
        // Result mode only picks an item, so adding a new one is not offered.
        if (resultMode) {
            mNewButton.setVisibility(View.GONE);
        }

        switch (searchType) {
            // 获取车老板信息
            case 1:
            // Types 5 and 6 reuse the owner list and adapter. They differ only in what a tap
            // opens.
            case 5:
            case 6:
                mTvTitle.setText(R.string.parking_lot_boss);
                mEtSearch.setHint(R.string.parking_search_boss);
                owners = new ArrayList<>();
                adapter = new ParkingSearchListAccountAdapter(this, owners);
                break;

            // 获取停车场信息
            case 2:
                setupInfoMode();
                break;

            // 获取停车场管理人员信息
            case 3:
                mTvTitle.setText(R.string.parking_manager);
                mEtSearch.setHint(R.string.parking_search_manager);
                managers = new ArrayList<>();
                adapter = new ParkingSearchListManagerAdapter(this, managers);
                break;

            // 获取停车费估算规则
            case 4:
                // The fee-rule listing reuses the parking-lot list but offers no add button.
                mNewButton.setVisibility(View.GONE);
                setupInfoMode();
                break;
            default:
                break;
        }

        // The first load runs with freshSearch false and page 1, so page 1 is appended to the new
        // empty list.
        mListView.setAdapter(adapter);
        loadData();
    }

    private void setupInfoMode() {
        mTvTitle.setText(R.string.parking_lot);
        mEtSearch.setHint(R.string.parking_search);
        infos = new ArrayList<>();
        adapter = new ParkingSearchListInfoAdapter(this, infos);

    }

    private void onSearch() {
        // The trimmed text becomes the keyword. Blank text clears the filter, because loadData
        // then omits the parameter.
        keyword = mEtSearch.getText().toString().trim();
        hideKeyboard();
        freshSearch = true;
        // a new search starts again from the first page
        pageNumber = 1;
        loadData();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A focused view is needed, because the keyboard is hidden through that view's window
        // token.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        // The page size is 10, which showResults relies on when it treats a shorter page as the
        // last one.
        params.put("pn", pageNumber);
        params.put("ps", 10);

        switch (searchType) {
            // 获取车老板信息
            case 1:
            case 5:
            case 6:
                // Owner and manager searches send the keyword as "keyWord". The lot search sends
                // it as "search".
                if (!TextUtils.isEmpty(keyword)) {
                    params.put("keyWord", keyword);
                }

                new SearchParkingOwnerTask(this) {
                    @Override
                    protected void onResultReady(TaskResult<List<ParkingLotOwner>> result) {
                        super.onResultReady(result);

                        // A fresh search swaps in the returned list itself. The adapter picks up
                        // the new reference through setItems in showResults.
                        if (freshSearch) {
                            owners = result.getContent();
                        } else {
                            owners.addAll(result.getContent());
                        }
                        // The second argument is the size of this page alone, not of the merged
                        // list, so the footer logic sees how many rows just arrived.
                        showResults(owners, result.getContent().size());
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        restoreFooterAfterError();
                    }
                }.executeWithParams(params);
                break;

            // 获取停车场信息
            case 2:
            case 4:
                if (!TextUtils.isEmpty(keyword)) {
                    params.put("search", keyword);
                }
                // This task's success hook is onSucceed rather than onResultReady. It is routed to
                // handleList, which still calls the parent's onSucceed first.
                new GetParkListTask(this) {
                    @Override
                    protected void onSucceed(List<ParkingListInfo> data) {
                        handleList(data);
                    }

                    protected void handleList(List<ParkingListInfo> infoList) {

                        super.onSucceed(infoList);
                        if (freshSearch) {
                            infos = infoList;

                        } else {

                            infos.addAll(infoList);
                        }

                        showResults(infos, infoList.size());
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        restoreFooterAfterError();
                    }

                }.execute(new HttpTask(params));
                break;

            // 获取停车场管理人员信息
            case 3:
                if (!TextUtils.isEmpty(keyword)) {
                    params.put("keyWord", keyword);
                }

                new SearchParkingAdminTask(this) {
                    @Override
                    protected void onResultReady(TaskResult<List<ParkingLotManager>> result) {
                        super.onResultReady(result);
                        if (freshSearch) {
                            managers = result.getContent();
                        } else {
                            managers.addAll(result.getContent());
                        }
                        showResults(managers, result.getContent().size());
                    }

                    @Override
                    protected void onError() {
                        super.onError();
                        restoreFooterAfterError();
                    }
                }.executeWithParams(params);
                break;
            default:
                break;
        }

    }

    /**
     * A failed "more" load steps the page back so it can be asked for again, and shows the "more"
     * button instead of the progress bar.
     */
    private void restoreFooterAfterError() {
        // Example: loading page 3 via "more" fails, so the page goes back to 2 and the next tap
        // asks for page 3 again. A fresh search is not stepped back, and the page never drops
        // below 1.
        if (!freshSearch && pageNumber > 1) {
            pageNumber--;
        }
        footerLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

    /**
     * objects[0] is the full list to show and objects[1] is the Integer count of rows in the
     * latest page.
     */
    public void showResults(Object... objects) {
        adapter.setItems((List<?>) objects[0]);

        // An empty result hides the list and shows the no-data text instead.
        if (adapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvNoData.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }

        // Fewer than 10 rows means the last page, for example 7 rows after a full first page of
        // 10. A full page attaches the footer again if an earlier short page removed it.
        if ((Integer) objects[1] < 10) {
            mListView.removeFooterView(switcher);
        } else if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(switcher);
        }

        // The footer goes back to the "more" button once a page has arrived.
        footerLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

}
