/*
 * Lists online trucks near the current location, page by page, in a pull-to-refresh list, with
 * optional filter and plate-number search screens. setupView binds the views, fills the location
 * and loads page one. A header pull resets to page one and replaces the rows, and a footer pull
 * appends the next page. Every request goes through loadTrucks, which needs a longitude in the
 * params built from location, and each success advances pageNumber. Results from either child
 * screen come back through onActivityResult, which stores the four status values and the location,
 * then reloads from page one.
 */
package com.beltetia.client.activity.online_trucks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.location.CurrentLocation;
import com.solnorix.model.AddressComponent;
import com.solnorix.swipemenulistview.OnFooterRefreshListener;
import com.solnorix.swipemenulistview.OnHeaderRefreshListener;
import com.solnorix.swipemenulistview.SwipeMenuListView;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.thirdparty.AliasUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.custom_manager.BaseListAdapter;
import com.beltetia.client.bean.online_trucks.GetOnlineTruckResponse;
import com.beltetia.client.bean.online_trucks.OnlineTruck;
import com.beltetia.client.task.onlinetruck.OnlineTruckListTask;
import com.beltetia.client.util2.DistanceFormat;
import com.beltetia.client.view.AutoWrapLinearLayout;
import com.beltetia.wllocation.WLLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *在线车源
 */
public class OnlineTrucksListActivity extends AdminBaseActivity {

    @Bind(R.id.btn_select_condition)
    Button mBtnSelectCondition;
    @Bind(R.id.swipemenu_listview)
    SwipeMenuListView mSwipemenuListview;
    @Bind(R.id.rl_search_car_number)
    View mSearchPlateNumber;

    /**
     * One-based number of the next page to request; it is reset to 1 before a fresh load and
     * raised by one after each successful response.
     */
    private int pageNumber = 1;
    private OnlineTruckAdapter adapter;
    /**
     * Passed to the adapter as its starting item list.
     */
    protected ArrayList<OnlineTruck> trucks = new ArrayList<>();
    /**
     * When true, the next showTrucks clears the adapter before adding rows, so the list is
     * replaced rather than extended; loadTrucks sets it from its refresh argument.
     */
    protected boolean refreshing;
    /**
     * Filter values where -1 means no choice for that status, matching the default used when they
     * are read back from a result intent.
     */
    private int etcStatus = -1;
    private int transferStatus = -1;
    private int creditStatus = -1;
    private int comboStatus = -1;
    /**
     * Sent with requests and passed to both child screens; whether its address is empty decides
     * whether coordinates are sent.
     */
    private WLLocation location;

    @Override
    protected int getTitleResourceId() {
        return R.string.online_trucks;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.online_trucks_list;
    }

    @Override
    protected void setupView() {
        // Binding runs first so mSwipemenuListview is set when the adapter is attached below.
        ButterKnife.bind(this);
        super.setupView();
        adapter = new OnlineTruckAdapter(this, trucks);
        mSwipemenuListview.setAdapter(adapter);
        location = new WLLocation();
        // When no current location is available, none of the location fields are filled in here.
        AddressComponent addressComponent = CurrentLocation.roundCurrentLocation();
        if (addressComponent != null) {
            String address = addressComponent.getFormattedAddress();
            location.setAddress(address);
            location.setLongitude(addressComponent.getLongitude());
            location.setLatitude(addressComponent.getLatitude());
        }
        // The first load passes refresh false, so it appends to the still empty list and ends with
        // the footer-refresh callbacks.
        loadTrucks(false, buildFilterParams(comboStatus, creditStatus, etcStatus, transferStatus));
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mBtnSelectCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFilterPage();
            }
        });
        mSwipemenuListview.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
            @Override
            public void onRefresh() {
                // A header pull restarts paging at page one and replaces the rows; the footer is
                // re-enabled because an earlier short page may have switched it off.
                pageNumber = 1;
                refreshing = true;
                loadTrucks(true, buildFilterParams(comboStatus, creditStatus, etcStatus, transferStatus));
                mSwipemenuListview.setRefreshFooterEnable(true);
            }
        });

        mSwipemenuListview.setOnFooterRefreshListener(new OnFooterRefreshListener() {
            @Override
            public void onRefresh() {
                // A footer pull requests page pageNumber with the same filters and appends the
                // result.
                refreshing = false;
                loadTrucks(false, buildFilterParams(comboStatus, creditStatus, etcStatus, transferStatus));
            }
        });
        mSwipemenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row id l, not the position i, is used as the adapter index.
                openTruckDetail((int) l);
            }
        });
        mSearchPlateNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same REQUEST_CODE as the filter screen, so its result goes through the
                // same handling in onActivityResult.
                Intent intent = new Intent(OnlineTrucksListActivity.this, OnlineTrucksSearchByPlateNumberActivity.class);
                intent.putExtra("location", location);
                startActivityForResult(intent, REQUEST_CODE);
            }
        });
    }

    private void openFilterPage() {
        // Sends the current filter values and location so the filter screen can start from them;
        // its result comes back under REQUEST_CODE.
        Intent intent = new Intent(this, OnlineTruckSearchFilterActivity.class);
        intent.putExtra("etcStatus", etcStatus);
        intent.putExtra("transferStatus", transferStatus);
        intent.putExtra("location", location);
        intent.putExtra("creditStatus", creditStatus);
        intent.putExtra("comboStatus", comboStatus);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Shared request code for the filter and plate-search screens.
     */
    final static int REQUEST_CODE = 0x100;

    /**
     * index must be valid for adapter.getItem; the chosen truck goes to the detail screen in the
     * extra "onlinetruck".
     */
    private void openTruckDetail(int index) {
        OnlineTruck truck = (OnlineTruck) adapter.getItem(index);
        Intent intent = new Intent(this, OnlineTruckDetailActivity.class);
        intent.putExtra("onlinetruck", truck);
        startActivity(intent);
    }

    /**
     * Builds the base paging query from page size 15 and the current pageNumber; the size matches
     * the 15 that showTrucks uses to detect the last page. lng and lat are added only when
     * location has a non-empty address, and loadTrucks sends nothing without lng.
     */
    protected HashMap<String, Object> buildRequestParams() {
        final HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ps", 15);
        params.put("pn", pageNumber);
        if (!TextUtils.isEmpty(location.getAddress())) {
            params.put("lng", location.getLongitude());
            params.put("lat", location.getLatitude());
        }
        return params;
    }

    /**
     * Adds at most one pair of filter keys, and the credit pair wins. Example: creditStatus 1,
     * comboStatus 2, etcStatus 0, transferStatus 1 sends only creditStatus and comboStatus. A
     * creditStatus of 0 or -1 skips the credit pair and falls back to the etc pair, which is sent
     * only when both of its values are 0 or more.
     */
    protected HashMap<String, Object> buildFilterParams(int comboStatus, int creditStatus, int etcStatus, int transferStatus) {
        final HashMap<String, Object> params = buildRequestParams();
        if (creditStatus > 0 && comboStatus >= 0) {
            params.put("creditStatus", creditStatus);
            params.put("comboStatus", comboStatus);
        } else if (etcStatus >= 0 && transferStatus >= 0) {
            params.put("etcStatus", etcStatus);
            params.put("transferStatus", transferStatus);
        }
        return params;
    }

    /**
     * Sets refreshing before starting the task so that showTrucks later knows whether to replace
     * or append. Without lng in params, no request is made and only a location error toast is
     * shown.
     */
    protected void loadTrucks(final boolean refresh, final Map<String, Object> params) {
        refreshing = refresh;
        if (params.containsKey("lng")) {
            final OnlineTruckListTask task = new OnlineTruckListTask(this) {
                @Override
                protected void onSucceed(GetOnlineTruckResponse object) {
                    handleResponse(object);
                }

                // The base task's success handling runs first, then the header or footer indicator
                // is stopped, chosen by refresh.
                protected void handleResponse(GetOnlineTruckResponse response) {
                    super.onSucceed(response);
                    if (refresh) {
                        mSwipemenuListview.onHeaderRefreshComplete();
                    } else {
                        mSwipemenuListview.onFooterRefreshComplete();
                        mSwipemenuListview.resetFooterState();
                    }
                    // A null element list leaves the rows untouched but still advances the page.
                    final List<OnlineTruck> trucks = response.getElements();
                    if (trucks != null) {
                        showTrucks(trucks);
                    }
                    // After page one is loaded, the list scrolls back to the top.
                    if (pageNumber == 1) {
                        mSwipemenuListview.setSelection(0);
                    }
                    // pageNumber is raised only here, so a failed request retries the same page on
                    // the next pull.
                    ++pageNumber;
                }

                @Override
                protected void onError() {
                    // On failure only the refresh indicator is stopped; the rows and pageNumber
                    // stay as they were.
                    super.onError();
                    if (refresh) {
                        mSwipemenuListview.onHeaderRefreshComplete();
                    } else {
                        mSwipemenuListview.onFooterRefreshComplete();
                        mSwipemenuListview.resetFooterState();
                    }
                }
            };
            task.execute(new HttpTask(params));
        } else {
            Toast.makeText(this, R.string.get_locatio_info_error_hint, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showTrucks(List<OnlineTruck> trucks) {
        // refreshing is read when the response arrives, so it reflects the most recent loadTrucks
        // call.
        if (refreshing) {
            adapter.clear();
        }
        adapter.addItems(trucks);
        // An empty adapter puts up the not-available empty text unless an empty view is already
        // shown.
        if (adapter.getCount() == 0) {
            if (this.mSwipemenuListview.getEmptyView() == null || !this.mSwipemenuListview.getEmptyView().isShown()) {
                mSwipemenuListview.setEmpty(getString(R.string.not_available));
            }
        } else {
            adapter.notifyDataSetChanged();
        }
        // A page with fewer than 15 rows is taken as the last one and turns off footer loading.
        // For example, 15 rows keep it on, while 7 rows switch it off until a header pull or a new
        // filter result turns it back on.
        final int pageSize = trucks.size();
        if (pageSize < 15) {
            mSwipemenuListview.setRefreshFooterEnable(false);
        }
    }

    @Override
    public String getAlias() {
        // Page alias made by putting the alias of the online-trucks title into the page-suffix
        // format.
        return getString(R.string.format_suffix_page, AliasUtils.toAlias(getString(R.string.online_trucks)));
    }

    @Override
    public String getModuleName() {
        return getString(R.string.pv_entrance_statistics);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns anything other than RESULT_OK changes nothing.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE:
                // Every value is read back from the result intent; a missing extra falls back to
                // -1, which clears that filter.
                etcStatus = data.getIntExtra("etcStatus", -1);
                transferStatus = data.getIntExtra("transferStatus", -1);
                creditStatus = data.getIntExtra("creditStatus", -1);
                comboStatus = data.getIntExtra("comboStatus", -1);
                // location is replaced by the one the child screen returned.
                location = (WLLocation) data.getSerializableExtra("location");
                // A new filter or location restarts at page one, replaces the rows and re-enables
                // footer loading.
                refreshing = true;
                pageNumber = 1;
                mSwipemenuListview.setRefreshFooterEnable(true);
                // The button is highlighted when either pair has both values at 0 or more, and
                // reset to the normal color otherwise.
                boolean isFiltered = false;
                if (etcStatus >= 0 && transferStatus >= 0) {
                    isFiltered = true;
                } else if (creditStatus >= 0 && comboStatus >= 0) {
                    isFiltered = true;
                }
                if (isFiltered) {
                    mBtnSelectCondition.setTextColor(getResources().getColor(R.color.color_ac_4));
                } else {
                    mBtnSelectCondition.setTextColor(getResources().getColor(R.color.text_normal));
                }
                loadTrucks(true, buildFilterParams(comboStatus, creditStatus, etcStatus, transferStatus));
                break;
            default:
                break;
        }
    }

    /**
     * Builds each row from one truck: plate, driver, credit image, tag badges, last location, last
     * locate time and distance.
     */
    class OnlineTruckAdapter extends BaseListAdapter<OnlineTruck> {

        public OnlineTruckAdapter(Context context, ArrayList<OnlineTruck> items) {
            super(context, items);
        }

        @Override
        public void addItems(List<OnlineTruck> trucks) {
            // Appends to the adapter's items list and notifies the list right away.
            items.addAll(trucks);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new view gets a holder built from its children, and a reused
            // one takes the holder stored in its tag, which is set at the end of this method.
            TruckViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.online_trucks_list_item, null);
                holder = new TruckViewHolder();
                holder.plateNumber = (TextView) convertView.findViewById(R.id.tv_plate_number);
                holder.creditTag = (ImageView) convertView.findViewById(R.id.img_credit_certification_Tag);
                holder.driverName = (TextView) convertView.findViewById(R.id.tv_driver_name);
                holder.tagContainer = (AutoWrapLinearLayout) convertView.findViewById(R.id.ll_tag_container);
                holder.tagContainer2 = (AutoWrapLinearLayout) convertView.findViewById(R.id.ll_tag_container2);
                holder.lastLocation = (TextView) convertView.findViewById(R.id.tv_last_location);
                holder.lastLoginTime = (TextView) convertView.findViewById(R.id.tv_last_login_time);
                holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            } else {
                holder = (TruckViewHolder) convertView.getTag();
            }

            final OnlineTruck truck = items.get(position);
            int creditTagStatus = truck.getAuthStatus();
            // Only authStatus 3 shows the credit image; every other value hides it, which also
            // resets recycled rows.
            if (creditTagStatus == 3) {
                holder.creditTag.setVisibility(View.VISIBLE);
            } else {
                holder.creditTag.setVisibility(View.GONE);
            }
            holder.plateNumber.setText(truck.getPlateNumber());
            holder.driverName.setText(truck.getRealname());
            final List<OnlineTruck.TagsEntity> permission = truck.getTags();
            // Both tag rows start hidden so a recycled row never shows its previous truck's
            // badges; they are cleared and rebuilt only when this truck has tags.
            holder.tagContainer.setVisibility(View.GONE);
            holder.tagContainer2.setVisibility(View.GONE);
            if (!CollectionUtils.isEmpty(permission)) {
                holder.tagContainer.removeAllViews();
                holder.tagContainer2.removeAllViews();
                int sourceStatus = -1;
                int transferType = -1;
                int creditStatus = -1;
                int comboStatus = -1;
                // Each known key fills one local status and other keys are ignored. A repeated key
                // keeps its last value, and a missing key stays -1.
                for (OnlineTruck.TagsEntity tag : permission) {
                    if ("etcStatus".equals(tag.getKey())) {
                        sourceStatus = tag.getValue();
                    } else if ("transferStatus".equals(tag.getKey())) {
                        transferType = tag.getValue();
                    } else if ("creditStatus".equals(tag.getKey())) {
                        creditStatus = tag.getValue();
                    } else if ("comboStatus".equals(tag.getKey())) {
                        comboStatus = tag.getValue();
                    }
                }

                // The second row gets at most one badge, and only when creditStatus is 1 and
                // comboStatus is 2 or 1; each case shows a different text.
                if (creditStatus == 1 && comboStatus == 2) {
                    holder.tagContainer2.setVisibility(View.VISIBLE);
                    TextView child = new TextView(context);
                    child.setText(R.string.text_combostatus);
                    child.setTextColor(context.getResources().getColor(R.color.truck_filter_credit));
                    child.setBackgroundResource(R.drawable.bg_text_border_credit);
                    child.setPadding(10, 5, 10, 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) (context.getResources().getDimension(R.dimen.dimen_5)), 0, (int) (context.getResources().getDimension(R.dimen.dimen_5)), 0);
                    holder.tagContainer2.addView(child, layoutParams);
                } else if (creditStatus == 1 && comboStatus == 1) {
                    holder.tagContainer2.setVisibility(View.VISIBLE);
                    TextView child = new TextView(context);
                    child.setText(R.string.text_finish_combostatus);
                    child.setTextColor(context.getResources().getColor(R.color.truck_filter_credit));
                    child.setBackgroundResource(R.drawable.bg_text_border_credit);
                    child.setPadding(10, 5, 10, 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) (context.getResources().getDimension(R.dimen.dimen_5)), 0, (int) (context.getResources().getDimension(R.dimen.dimen_5)), 0);
                    holder.tagContainer2.addView(child, layoutParams);
                }


                // The first row gets at most one badge, chosen from the etc value and the transfer
                // type: 0 alone, 1 with 2, 2 with 2, or 2 with 1. Any other pairing, such as etc 1
                // with transfer 1, adds nothing and leaves the row hidden.
                if (sourceStatus == 0) {
                    holder.tagContainer.setVisibility(View.VISIBLE);
                    TextView child = new TextView(context);
                    child.setText(R.string.text_no_card);
                    child.setTextColor(context.getResources().getColor(R.color.truck_filter_red));
                    child.setBackgroundResource(R.drawable.bg_text_border_red);
                    child.setPadding(10, 5, 10, 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) (context.getResources().getDimension(R.dimen.dimen_5)), 0, (int) (context.getResources().getDimension(R.dimen.dimen_5)), 0);
                    holder.tagContainer.addView(child, layoutParams);
                } else if (sourceStatus == 1 && transferType == 2) {
                    holder.tagContainer.setVisibility(View.VISIBLE);
                    TextView child = new TextView(context);
                    child.setText(R.string.text_card_unpaid);
                    child.setTextColor(context.getResources().getColor(R.color.truck_filter_gray));
                    child.setBackgroundResource(R.drawable.bg_text_border_gray);
                    child.setPadding(10, 5, 10, 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) (context.getResources().getDimension(R.dimen.dimen_5)), 0, (int) (context.getResources().getDimension(R.dimen.dimen_5)), 0);
                    holder.tagContainer.addView(child, layoutParams);
                } else if (sourceStatus == 2 && transferType == 2) {
                    holder.tagContainer.setVisibility(View.VISIBLE);
                    TextView child = new TextView(context);
                    child.setText(R.string.text_card_paid);
                    child.setTextColor(context.getResources().getColor(R.color.truck_filter_blue));
                    child.setBackgroundResource(R.drawable.bg_text_border_blue);
                    child.setPadding(10, 5, 10, 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) (context.getResources().getDimension(R.dimen.dimen_5)), 0, (int) (context.getResources().getDimension(R.dimen.dimen_5)), 0);
                    holder.tagContainer.addView(child, layoutParams);
                } else if (sourceStatus == 2 && transferType == 1) {
                    holder.tagContainer.setVisibility(View.VISIBLE);
                    TextView child = new TextView(context);
                    child.setText(R.string.text_card_paid_charger);
                    child.setTextColor(context.getResources().getColor(R.color.truck_filter_green));
                    child.setBackgroundResource(R.drawable.bg_text_border_green);
                    child.setPadding(10, 5, 10, 5);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) (context.getResources().getDimension(R.dimen.dimen_5)), 0, (int) (context.getResources().getDimension(R.dimen.dimen_5)), 0);
                    holder.tagContainer.addView(child, layoutParams);
                }
            }
            // A last address equal to the text "null" is treated like a missing one and replaced
            // by the never-login text.
            if (truck.getLastAddress() != null && !truck.getLastAddress().equals("null")) {
                holder.lastLocation.setText(String.format(OnlineTrucksListActivity.this.getString(R.string.distance_info), truck.getLastAddress()));
            } else {
                holder.lastLocation.setText(String.format(OnlineTrucksListActivity.this.getString(R.string.distance_info), OnlineTrucksListActivity.this.getString(R.string.never_login)));
            }
            // A locate time of 0 or less counts as never located and shows the never-login text.
            if (truck.getLastLocateTime() > 0) {
                String time = DateFormatUtils.format(truck.getLastLocateTime(), "yyyy-MM-dd HH:mm");
                holder.lastLoginTime.setText(time);
            } else {
                holder.lastLoginTime.setText(OnlineTrucksListActivity.this.getString(R.string.never_login));
            }
            // For example, 1500.0 goes to formatKilometers, while exactly 1000.0 still goes to
            // formatMeters.
            double distance = truck.getDistance();
            // beyond 1000 the distance is shown in kilometers, otherwise in meters
            if (distance > 1000.0) {
                holder.distance.setText(DistanceFormat.formatKilometers(distance));
            } else {
                holder.distance.setText(DistanceFormat.formatMeters(distance));
            }
            // Storing the holder lets the next reuse of this view skip the child lookups.
            convertView.setTag(holder);
            return convertView;
        }

        /**
         * Holds a row's child views so they are looked up once per inflated row.
         */
        class TruckViewHolder {
            TextView plateNumber, driverName, lastLocation, lastLoginTime, distance;
            ImageView creditTag;
            AutoWrapLinearLayout tagContainer;
            AutoWrapLinearLayout tagContainer2;
        }
    }
}
