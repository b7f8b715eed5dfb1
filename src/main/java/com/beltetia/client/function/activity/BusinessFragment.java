/*
 * Shows a screen of function entries and the user's current city. Function groups come from
 * FunctionGroupCache and are split three ways: the first group, cut to 4 items, fills the title
 * grid; the second, cut to 3, fills the function grid; any remaining groups go to a sectioned
 * 4-column RecyclerView. The city label is driven by the cached location, LocateTask,
 * EmployLocationReporter and the result of the city-select screen, with dialogs for a failed
 * locate and for confirming the located city. lazyLoad and onVisible share one interval guard
 * before locating, and initView must run first because it creates the lists and adapters that
 * later callbacks fill.
 */
package com.beltetia.client.function.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.admin.commons.listener.ItemClickListener;
import com.solnorix.admin.commons.d.SafeClickListener;
import com.solnorix.admin.commons.util.UrlUtils;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.CommonDialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.eventreporter.EventReporter;
import com.solnorix.fragment.BaseLazyFragment;
import com.solnorix.location.CurrentLocation;
import com.solnorix.location.LocateTask;
import com.solnorix.model.AddressComponent;
import com.solnorix.region.RegionManager;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.widget.WrapHeightGridView;
import com.solnorix.widget.addresslayout.SelectAddressParams;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.address_select.AddressSelectBuilder;
import com.beltetia.client.activity.address_select.AdminAddressSelectActivity;
import com.beltetia.client.callback.Result;
import com.beltetia.client.callback.ResultCallback;
import com.beltetia.client.employeeLocation.EmployLocationReporter;
import com.beltetia.client.function.bean.FunctionBean;
import com.beltetia.client.function.bean.FunctionGroupBean;
import com.beltetia.client.function.cache.FunctionGroupCache;
import com.beltetia.client.helper.FunctionRouter;
import com.beltetia.client.messagesystem.MessageBadge;
import com.beltetia.client.messagesystem.activity.MessageListActivity;
import com.beltetia.client.track.PageTracker;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.IntervalGuard;
import com.beltetia.client.util2.SharedPrefs;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 业务员应用
 */

public class BusinessFragment extends BaseLazyFragment {

    /**
     * Argument key written by newInstance and read back in initView, where a missing key gives -1.
     */
    private static final String KEY_FUNCTION_ID = "function_id";
    /**
     * Preference keys compared in refreshMessageTip to decide whether the message tip shows.
     */
    private static final String KEY_RECEIVE_MSG_TIME = "receiveMsgTime";
    private static final String KEY_RECORDED_MSG_TIME = "recordedMsgTime";
    /**
     * Set on the city-select builder in openCitySelect and matched in onActivityResult before its
     * result is read.
     */
    private static final int REQ_CODE_ADDRESS_SELECT = 19;
    /**
     * Item caps: the first group is cut to at most 4 entries and the second to at most 3.
     */
    private static final int MAX_FUNCTIONS_TITLE_COUNT = 4;
    private static final int MAX_FUNCTIONS_CONTENT_COUNT = 3;

    /**
     * The item lists are given to their adapters once in initView and are then only cleared and
     * refilled in place before notifyDataSetChanged, so they are never reassigned.
     */
    private FunctionNormalAdapter titleAdapter;
    private List<FunctionBean> titleItems;
    private FunctionNormalAdapter functionAdapter;
    private List<FunctionBean> functionItems;
    private long functionId;
    /**
     * Created on first use by getRefreshThrottle, so lazyLoad and onVisible share one instance.
     */
    private IntervalGuard refreshThrottle;

    @Bind(R.id.tv_location)
    TextView mTvLocation;
    @Bind(R.id.et_search_normal)
    EditText mEtSearch;
    @Bind(R.id.rl_message)
    RelativeLayout mRlMessage;
    @Bind(R.id.iv_message_tip)
    ImageView mIvTip;
    @Bind(R.id.gv_title)
    WrapHeightGridView mGvTitle;
    @Bind(R.id.gv_functions)
    WrapHeightGridView mGvFunctions;
    @Bind(R.id.rv_functions)
    RecyclerView mRvFunctions;
    @Bind(R.id.ll_location_failed_hint)
    LinearLayout mLlLocationFailedHint;
    @Bind(R.id.srl_swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.ll_title)
    LinearLayout mLlTitle;
    @Bind(R.id.ll_recycler_view)
    LinearLayout mLlBussiness;

    /**
     * Each dialog builder is created once and reused; the show methods check isShowing so a dialog
     * that is already on screen is not shown twice.
     */
    private CommonDialogBuilder locationFailedDialog;
    private CommonDialogBuilder localCityDialog;

    /**
     * Passed to groupAdapter through setGroups and refilled in place by showFunctionGroups.
     */
    private ArrayList<FunctionGroupBean> groupList;
    private FunctionGroupAdapter groupAdapter;

    /**
     * Stores the id in the arguments bundle, because initView reads it from there rather than from
     * a field.
     */
    public static BusinessFragment newInstance(long functionId) {
        BusinessFragment fragment = new BusinessFragment();
        Bundle args = new Bundle();
        args.putLong(KEY_FUNCTION_ID, functionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_business;
    }

    @Override
    protected void lazyLoad() {
        loadFunctionGroups(false);
        if (isAdded() && getRefreshThrottle().tryAcquire()) {
            locateCity();
        }
    }

    @Override
    protected void initView(View view) {
        // Binding has to come first: every @Bind field is null until then, and the lines below use
        // them.
        ButterKnife.bind(this, view);
        super.initView(view);


        Bundle arguments = getArguments();
        // A fragment built without newInstance gets -1 here, and that value is what
        // loadFunctionGroups sends to the cache.
        functionId = arguments.getLong(KEY_FUNCTION_ID, -1);
        titleItems = new ArrayList<FunctionBean>();
        functionItems = new ArrayList<FunctionBean>();
        groupList = new ArrayList<FunctionGroupBean>();
        groupAdapter = new FunctionGroupAdapter<>(getActivity());
        titleAdapter = new FunctionNormalAdapter(getActivity(), R.layout.activity_title_item, titleItems);
        functionAdapter = new FunctionNormalAdapter(getActivity(), R.layout.activity_content_item, functionItems);
        // The grid has 4 spans per row; the lookup built from groupAdapter decides how many spans
        // each position takes.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        manager.setSpanSizeLookup(new SectionSpanSizeLookup(groupAdapter, manager));
        mRvFunctions.setLayoutManager(manager);
        mRvFunctions.setAdapter(groupAdapter);
        // Hands over the same list object that showFunctionGroups later fills, so that method only
        // has to refill it and notify.
        groupAdapter.setGroups(groupList);
        mGvTitle.setAdapter(titleAdapter);
        mGvFunctions.setAdapter(functionAdapter);
        registerLocationListener();
        // Hides or shows the message tip from stored state right away; messageListener may change
        // it when the unread count arrives.
        refreshMessageTip();//处理小红点
        // INVISIBLE, rather than GONE, keeps the search box's space in the layout for roles that
        // cannot search.
        if (UserHelper.getInstance().isRole12()) {
            mEtSearch.setVisibility(View.VISIBLE);
        } else {
            mEtSearch.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setListeners() {
        super.setListeners();

        // Both grids read the clicked item from their own adapter by position and pass it to
        // openFunction.
        mGvTitle.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FunctionBean functionBean = (FunctionBean) titleAdapter.getItem(position);
                openFunction(functionBean);
            }
        });

        mGvFunctions.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onSafeItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FunctionBean functionBean = (FunctionBean) functionAdapter.getItem(position);
                openFunction(functionBean);
            }
        });

        mTvLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageTracker.trackPage("city_select");
                EventReporter.getInstance().report(getString(R.string.pv_entrance_statistics), getString(R.string.format_suffix_event, getString(R.string.pv_city_select)));
                // The label text doubles as state: when it shows the location-failed text, a tap
                // retries locating; otherwise it opens city selection.
                if (mTvLocation.getText().toString().equals(getString(R.string.label_location_failed))) {
                    startLocating();
                } else {
                    openCitySelect();
                }
            }
        });

        mLlLocationFailedHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint is hidden before retrying; if the new attempt fails, showLocationFailed
                // makes it visible again.
                mLlLocationFailedHint.setVisibility(View.GONE);
                startLocating();
            }
        });

        mRlMessage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View v) {
                // Guarded because the click can arrive while the fragment has no activity.
                if (getActivity() != null) {
                    MessageListActivity.start(getActivity());
                }
            }
        });

        mEtSearch.setOnClickListener(new SafeClickListener() {
            @Override
            public void onWLClick(View v) {
                // Builds a routing URL from a fixed path plus two query parameters and opens it
                // through ActivityRouter.
                HashMap<String, String> params = new HashMap<>();
                params.put("_module_", "employeeservice");
                params.put("_module_min_vc_", "20006");
                String url = UrlUtils.buildUrl("wlqq://activity/customer_search", params);
                ActivityRouter.open(getActivity(), url, null);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh forces a server load; the spinner is stopped in the load
                // callback.
                loadFunctionGroups(true);
            }
        });
    }

    /**
     * 请求所有功能
     */
    private void loadFunctionGroups(boolean forceLoadFromServer) {
        // The callback touches views, so it does nothing unless the fragment is still added and
        // not detached. A failed result hides all three sections. The refresh spinner is stopped
        // after a success or a failure, but only inside that guard.
        FunctionGroupCache.getInstance().loadFunctionGroups(functionId, forceLoadFromServer,
                new ResultCallback<List<FunctionGroupBean>>() {
                    @Override
                    public void onResult(Result<List<FunctionGroupBean>> result) {
                        if (BusinessFragment.this.isAdded() && !BusinessFragment.this.isDetached()) {
                            if (result.success) {
                                showFunctionGroups(result.data);
                            } else {
                                /* 该功能无内容 */
                                mLlTitle.setVisibility(View.GONE);
                                mGvFunctions.setVisibility(View.GONE);
                                mLlBussiness.setVisibility(View.GONE);
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Asks for the unread count asynchronously, then sets the tip from what is known now.
     * MessageBadge.hasUnread wins; otherwise the two stored times are compared. Missing keys read
     * as 0, so with nothing stored 0 > 0 is false and the tip is hidden.
     */
    private void refreshMessageTip() {
        MessageBadge.requestUnreadCount(messageListener);
        if (MessageBadge.hasUnread()) {
            mIvTip.setVisibility(View.VISIBLE);
        } else {
            long receiveTime = SharedPrefs.getLong(KEY_RECEIVE_MSG_TIME, 0);
            long recordTime = SharedPrefs.getLong(KEY_RECORDED_MSG_TIME, 0);
            // A receive time newer than the recorded one shows the tip and stamps the recorded
            // time with now, so later calls take the else branch until a newer receive time is
            // stored.
            if (receiveTime > recordTime) {
                mIvTip.setVisibility(View.VISIBLE);
                SharedPrefs.putLong(KEY_RECORDED_MSG_TIME, System.currentTimeMillis());
            } else {
                mIvTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Initialised with the instance, so it is already set when initView calls refreshMessageTip. A
     * positive count shows the tip; zero or a negative count hides it.
     */
    private final MessageBadge.Callback messageListener = new MessageBadge.Callback() {
        @Override
        public void onResult(int count) {
            if (count > 0) {
                mIvTip.setVisibility(View.VISIBLE);
            } else {
                mIvTip.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Takes groups off the front of the list it is given with remove(0), so the caller's list
     * loses its first two groups. Example: 5 groups, the first with 6 items and the second with 2,
     * give 4 title items, 2 function items, and 3 groups in the RecyclerView. A null or empty list
     * hides all three sections.
     */
    private void showFunctionGroups(List<FunctionGroupBean> functionGroupList) {
        if (!CollectionUtils.isEmpty(functionGroupList)) {
            List<FunctionBean> functionList;
            FunctionGroupBean groupBean = functionGroupList.remove(0);
            titleItems.clear();
            /* 如果列表个数大于期望最大功能个数，则显示期望的个数 */
            if (groupBean.getFunctionList().size() > MAX_FUNCTIONS_TITLE_COUNT) {
                // subList is only a view of the group's list; addAll copies its items into
                // titleItems.
                functionList = groupBean.getFunctionList()
                        .subList(0, MAX_FUNCTIONS_TITLE_COUNT);
                titleItems.addAll(functionList);
            } else {
                titleItems.addAll(groupBean.getFunctionList());
            }
            titleAdapter.notifyDataSetChanged();
            /* 如果该组数据为空，不显示 */
            if (CollectionUtils.isEmpty(titleItems)) {
                mLlTitle.setVisibility(View.GONE);
            } else {
                mLlTitle.setVisibility(View.VISIBLE);
            }

            // With only one group, the function grid is hidden and its old items stay in
            // functionItems.
            if (!CollectionUtils.isEmpty(functionGroupList)) {
                groupBean = functionGroupList.remove(0);
                functionItems.clear();
                if (groupBean.getFunctionList().size() > MAX_FUNCTIONS_CONTENT_COUNT) {
                    functionList = groupBean.getFunctionList()
                            .subList(0, MAX_FUNCTIONS_CONTENT_COUNT);
                    functionItems.addAll(functionList);
                } else {
                    functionItems.addAll(groupBean.getFunctionList());
                }
                functionAdapter.notifyDataSetChanged();
                /* 如果该组数据为空，不显示 */
                if (CollectionUtils.isEmpty(functionItems)) {
                    mGvFunctions.setVisibility(View.GONE);
                } else {
                    mGvFunctions.setVisibility(View.VISIBLE);
                }
            } else {
                mGvFunctions.setVisibility(View.GONE);
            }

            // When nothing is left after the first two groups, the section is hidden but groupList
            // keeps its previous contents.
            if (!CollectionUtils.isEmpty(functionGroupList)) {
                groupList.clear();
                groupList.addAll(functionGroupList);
                groupAdapter.notifyDataSetChanged();
                mLlBussiness.setVisibility(View.VISIBLE);
            } else {
                mLlBussiness.setVisibility(View.GONE);
            }
        } else {
            /* 该功能无内容 */
            mLlTitle.setVisibility(View.GONE);
            mGvFunctions.setVisibility(View.GONE);
            mLlBussiness.setVisibility(View.GONE);
        }
    }

    private void openFunction(FunctionBean functionBean) {
        // Routing is left to FunctionRouter, using the clicked bean and the fragment's context.
        FunctionRouter.navigate(getContext(), functionBean);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Same check as lazyLoad. Because both use the one guard built with a 120000 ms interval,
        // a visible event right after a lazy load may not locate again.
        if (isAdded() && getRefreshThrottle().tryAcquire()) {
            locateCity();
        }
    }

    /**
     * With no valid cached location, a fresh locate starts. With a cached location that was not
     * confirmed today, it also relocates. When it was confirmed today, the label is only filled if
     * it is empty, shows the placeholder text, or shows the failed text. Otherwise the label is
     * left as it is.
     */
    private void locateCity() {
        AddressComponent cachedLocation = CurrentLocation.getValidLocation();
        if (cachedLocation == null) {
            /* 本地无缓存位置信息，自动定位接单城市 */
            startLocating();
            Log.v("BaseLazyFragment", "located_address is null , execute");
        } else {
            /* 本地有缓存位置信息，更新接单城市信息 */
            String location = mTvLocation.getText().toString();
            EmployLocationReporter employLocationReporter = EmployLocationReporter.getInstance();
            if (employLocationReporter.isLocationConfirmedToday()) {
                if (TextUtils.isEmpty(location) ||
                        location.equals(getString(R.string.location)) ||
                        location.equals(getString(R.string.label_location_failed))) {
                    // Fallback order for the label: the saved city, then the saved province. If
                    // both are empty, the cached location is saved and reported, and the label is
                    // set to "".
                    String confirmedCity = employLocationReporter.getSavedCity();
                    if (TextUtils.isEmpty(confirmedCity)) {
                        confirmedCity = employLocationReporter.getSavedProvince();
                        if (TextUtils.isEmpty(confirmedCity)) {
                            String province = cachedLocation.getProvince();
                            String city = cachedLocation.getCity();
                            String county = cachedLocation.getCounty();
                            employLocationReporter.saveLocation(province, city, county);
                            employLocationReporter.reportLocation(
                                    province, city, county,
                                    cachedLocation.getFormattedAddress(),
                                    cachedLocation.getLatitude(), cachedLocation.getLongitude(),
                                    true);
                            confirmedCity = "";
                        }
                    }
                    setLocationText(confirmedCity);
                }
            } else {
                startLocating();
            }
        }
    }

    private void startLocating() {
        // succeed reads the location again from CurrentLocation rather than getting it from the
        // task, and uses it to show a toast and choose the next step.
        new LocateTask(true) {
            @Override
            public void succeed() {
                super.succeed();
                AddressComponent component = CurrentLocation.getValidLocation();
                ToastHelper.getInstance().show(BusinessFragment.this.getString(R.string.msg_located, component.getFormattedAddress()));
                final String province = component.getProvince();
                final String city = component.getCity();
                EmployLocationReporter locationReporter =EmployLocationReporter.getInstance();
                // Asks the user to confirm the city when nothing was confirmed today or the
                // province/city differs from what is saved. Otherwise the located city goes
                // straight onto the label.
                if (!locationReporter.isLocationConfirmedToday() || locationReporter.isLocationDifferent(province, city)) {
                    showLocalCityDialog(city);
                } else {
                    setLocationText(city);
                }
            }

            @Override
            public void failed() {
                // A failure shows both the settings dialog and the failed label with its retry
                // hint.
                super.failed();
                showLocationFailedDialog();
                showLocationFailed();
            }
        }.execute();
    }

    private void showLocationFailedDialog() {
        // Only shows the dialog when it is not already on screen. The builder and its button
        // actions are set up the first time only.
        if (locationFailedDialog == null || !locationFailedDialog.isShowing()) {
            if (locationFailedDialog == null) {
                locationFailedDialog = new CommonDialogBuilder(getActivity(), R.style.Dialog_Style);
                locationFailedDialog.setContent(R.string.location_failed_hint);
                locationFailedDialog.setContentTextSize(getResources().getDimension(R.dimen.view_text_size_8));
                locationFailedDialog.setLeftButtonText(R.string.UMNotNow);
                locationFailedDialog.setRightButtonText(R.string.settings);
                locationFailedDialog.setDialogLevel(DialogLevel.ALERT);
                locationFailedDialog.setTitle(R.string.prompt);
                locationFailedDialog.setOnButtonClickListener(new DialogClickListener() {

                    @Override
                    public void onLeftBtnClick(CommonDialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClick(CommonDialog dialog, View view) {
                        Intent intent = new Intent();
                        // The right button opens the system location settings screen; the left
                        // button only dismisses the dialog.
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                    }

                });
            }
            locationFailedDialog.show();
        }
    }


    private void showLocalCityDialog(final String city) {
        // Three cases: the first call builds the dialog with this city and shows it; a later call
        // while it is hidden updates the text and shows it again; a call while it is showing only
        // updates the text.
        if (localCityDialog == null || !localCityDialog.isShowing()) {
            if (localCityDialog == null) {
                localCityDialog = new CommonDialogBuilder(getActivity(), R.style.Dialog_Style);
                localCityDialog.setTitle(R.string.prompt_local_city);
                localCityDialog.setContentText(city);
                localCityDialog.setContentTextSize(getResources().getDimension(R.dimen.view_text_size_8));
                localCityDialog.setLeftButtonText(R.string.choose_city);
                localCityDialog.setRightButtonText(R.string.ok);
                localCityDialog.setDialogLevel(DialogLevel.ALERT);
                localCityDialog.setOnButtonClickListener(new DialogClickListener() {

                    // The left button dismisses the dialog and opens manual city selection instead
                    // of confirming.
                    @Override
                    public void onLeftBtnClick(CommonDialog dialog, View view) {
                        dialog.dismiss();
                        openCitySelect();
                    }

                    @Override
                    public void onRightBtnClick(CommonDialog dialog, View view) {
                        // The right button takes province, city and county from the current cached
                        // location rather than the city the dialog was shown with. It then marks
                        // today as confirmed, saves and reports them, and updates the label.
                        AddressComponent component = CurrentLocation.getValidLocation();
                        String province = component.getProvince();
                        String city = component.getCity();
                        String county = component.getCounty();
                        EmployLocationReporter locationReporter =EmployLocationReporter.getInstance();
                        locationReporter.confirmLocationToday();
                        locationReporter.saveLocation(province, city, county);
                        locationReporter.reportLocation(
                                province,
                                city,
                                county,
                                component.getFormattedAddress(),
                                component.getLatitude(),
                                component.getLongitude(),
                                false);
                        setLocationText(city);
                        dialog.dismiss();
                    }

                });
            } else if (!localCityDialog.isShowing()) {
                localCityDialog.setContentText(city);
            }
            localCityDialog.show();
        } else {
            localCityDialog.setContentText(city);
        }

    }

    private void showLocationFailed() {
        // The failed text set here is the same text the label click handler checks to decide
        // whether to retry locating.
        mTvLocation.setText(R.string.label_location_failed);
        mLlLocationFailedHint.setVisibility(View.VISIBLE);

    }

    private void openCitySelect() {
        // Requests a picker that shows the country, tagged with REQ_CODE_ADDRESS_SELECT so
        // onActivityResult can recognise the answer.
        AddressSelectBuilder builder = new AddressSelectBuilder();
        builder.setNeedShowCountry(true);
        builder.setRequestCode(REQ_CODE_ADDRESS_SELECT);

        AdminAddressSelectActivity.start(getActivity(), builder);
    }

    private void setLocationText(String location) {
        // Null-checked because this is also reached from the city listener and dialog callbacks,
        // which can run when the view field is not bound.
        if (mTvLocation != null) {
            mTvLocation.setText(location);
        }
    }

    private IntervalGuard getRefreshThrottle() {
        if (refreshThrottle == null) {
            // 2 * 60 * 1000 = 120000 ms is the interval given to the guard.
            refreshThrottle = new IntervalGuard(2 * 60 * 1000);
        }
        return refreshThrottle;
    }

    /**
     * Registers this fragment for city changes reported elsewhere, so the label follows them.
     */
    private void registerLocationListener() {
        // The listener holds this fragment weakly; city changes reported elsewhere update the
        // label through setLocationText.
        EmployLocationReporter.getInstance().setCityListener(
                newCityListener(new WeakReference<BusinessFragment>(this)));
    }

    /**
     * Static, so the anonymous listener keeps no hidden reference to the fragment, only the weak
     * one. Once the fragment has been collected, get() returns null and the callback does nothing.
     */
    private static EmployLocationReporter.CityListener newCityListener(
            final WeakReference<BusinessFragment> fragmentRef) {
        return new EmployLocationReporter.CityListener() {
            @Override
            public void onCityChanged(String city) {
                BusinessFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.setLocationText(city);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK == resultCode) {
            if (REQ_CODE_ADDRESS_SELECT == requestCode) {
                SelectAddressParams params = (SelectAddressParams) data.getSerializableExtra("SelectedParams");
                if (params == null || params.region == null) {
                    return;
                }
                long pid = params.pid;
                long cid = params.cid;
                long tcntid = params.tcntid;
                if (cid > 0) {
                    String province = RegionManager.getRegionName(pid);
                    String city = RegionManager.getRegionName(cid);
                    String county = RegionManager.getRegionName(tcntid);
                    EmployLocationReporter locationReporter =EmployLocationReporter.getInstance();
                    boolean locationChanged = locationReporter.isLocationDifferent(province, city);
                    if (!locationReporter.isLocationConfirmedToday()) {
                        locationReporter.confirmLocationToday();
                    }
                    if (locationChanged) {
                        locationReporter.saveLocation(province, city, county);
                        if (params.region != null) {
                            locationReporter.reportLocation(province, city, county, null,
                                    params.region.getLatitude(), params.region.getLongitude(), false);
                        }
                        setLocationText(city);
                    }
                } else {
                    ToastHelper.getInstance().show(R.string.location_level_fail_hint);
                }
            }
        }
    }
}
