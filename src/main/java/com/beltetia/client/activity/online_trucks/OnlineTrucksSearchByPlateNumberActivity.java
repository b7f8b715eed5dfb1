/*
 * Lets the user type a truck plate number on a custom plate keyboard, checks it, and looks the
 * truck up through an online-truck request that also sends the caller's coordinates when they are
 * known. setupView binds the views and listeners. The search button validates the input and calls
 * searchTruck, which builds its parameters with buildQueryParams and runs an OnlineTruckTask whose
 * success callback fills the info card and status badges. The truck from the last non-null result
 * is kept in a field, so tapping the card opens a detail screen with it. The keyboard view is
 * hidden on setup, on resume, on search and on a first back press.
 */
package com.beltetia.client.activity.online_trucks;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnorix.admin.commons.text.SimpleTextWatcher;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.driver_server.TruckPlateType;
import com.beltetia.client.bean.online_trucks.OnlineTruck;
import com.beltetia.client.task.onlinetruck.OnlineTruckTask;
import com.beltetia.client.util2.DistanceFormat;
import com.beltetia.client.view.AutoWrapLinearLayout;
import com.beltetia.client.view.PlateNumberBoardView;
import com.beltetia.wllocation.WLLocation;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class OnlineTrucksSearchByPlateNumberActivity extends AdminBaseActivity {
    /**
     * Read once from the "location" intent extra in setupView and may be null; it is used only to
     * add coordinates to the query.
     */
    private WLLocation location;
    private EditText plateNumberInput;
    private ImageView creditCertificationTag;
    private TextView plateNumberText;
    private TextView driverName;
    private AutoWrapLinearLayout tagContainer;
    private AutoWrapLinearLayout tagContainer2;
    private TextView lastLocation;
    private TextView lastLoginTime;
    private TextView distance;
    private LinearLayout truckInfoLayout;
    /**
     * Set only when a search returns a non-null truck; a later null result hides the card but
     * leaves this value as it was.
     */
    private OnlineTruck onlineTruck;
    protected PlateNumberBoardView plateNumberBoard;

    @Override
    protected int getTitleResourceId() {
        return R.string.online_trucks;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_online_trucks_search_by_platenumber;
    }

    @Override
    protected void onResume() {
        super.onResume();
        plateNumberBoard.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While the plate keyboard is showing, back only closes it; a second press then leaves the
        // screen through the normal path.
        if (plateNumberBoard.getVisibility() == View.VISIBLE) {
            plateNumberBoard.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void setupView() {
        super.setupView();
        plateNumberInput = (EditText) findViewById(R.id.et_input_number);
        Button searchButton = (Button) findViewById(R.id.btn_search);
        truckInfoLayout = (LinearLayout) findViewById(R.id.ll_truck_info);
        plateNumberText = (TextView) findViewById(R.id.tv_plate_number);
        creditCertificationTag = (ImageView) findViewById(R.id.img_credit_certification_Tag);
        driverName = (TextView) findViewById(R.id.tv_driver_name);
        tagContainer = (AutoWrapLinearLayout) findViewById(R.id.ll_tag_container);
        tagContainer2 = (AutoWrapLinearLayout) findViewById(R.id.ll_tag_container2);
        lastLocation = (TextView) findViewById(R.id.tv_last_location);
        lastLoginTime = (TextView) findViewById(R.id.tv_last_login_time);
        distance = (TextView) findViewById(R.id.tv_distance);
        plateNumberBoard = (PlateNumberBoardView) findViewById(R.id.plate_num_view);
        // Hands the input field to the keyboard view, so the keyboard and the text field are
        // linked before any listener below reads the text.
        plateNumberBoard.setPlateNumEditText(plateNumberInput);
        plateNumberBoard.setVisibility(View.GONE);//首次进入默认隐藏键盘
        // The extra may be absent, in which case location stays null and buildQueryParams skips
        // the coordinates.
        location = (WLLocation) getIntent().getSerializableExtra("location");

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before the checks, so it is hidden even when the input is
                // rejected with a toast.
                plateNumberBoard.setVisibility(View.GONE);
                String plateText = plateNumberInput.getText().toString();
                // Empty input gets the empty-number toast, and input that fails the TruckPlateType
                // check gets the invalid-number toast. Only text that passes both reaches
                // searchTruck. The check runs on the text as typed, while the query sends it
                // uppercased.
                if (!TextUtils.isEmpty(plateText)) {
                    if (!TruckPlateType.isFuelCarPlateNumber(plateText)) {
                        showToast(R.string.input_right_car_number);
                    } else {
                        searchTruck();
                    }
                } else {
                    showToast(R.string.empty_car_number);
                }
            }
        });
        truckInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever truck the last successful search stored, so the card must have
                // been filled by showTruckInfo for this to carry data.
                Intent intent = new Intent(OnlineTrucksSearchByPlateNumberActivity.this, OnlineTruckDetailActivity.class);
                intent.putExtra("onlinetruck", onlineTruck);
                startActivity(intent);
            }
        });

        plateNumberInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 7 calls setKeyBoardViewAnimation(false). Typing the
                // seventh character triggers it, but deleting back to 6 returns early without
                // undoing it.
                String temp = plateNumberInput.getText().toString();
                if (TextUtils.isEmpty(temp) || temp.length() != 7) {
                    return;
                } else {
                    plateNumberBoard.setKeyBoardViewAnimation(false);
                }
            }
        });
    }

    public void searchTruck() {
        // Parameters are built at the moment of the search, so they reflect the current text and
        // the location passed in at launch.
        HashMap<String, Object> params = buildQueryParams();

        new OnlineTruckTask(this) {
            @Override
            protected void onSucceed(OnlineTruck result) {
                showTruckInfo(result);
            }


            // A null result shows the no-info toast and hides the card. A non-null result makes
            // the card visible and becomes the stored truck for the detail screen.
            protected void showTruckInfo(OnlineTruck onlineTruck) {
                if (onlineTruck != null) {
                    truckInfoLayout.setVisibility(View.VISIBLE);
                    OnlineTrucksSearchByPlateNumberActivity.this.onlineTruck = onlineTruck;
                    // Only an auth status of 3 shows the credit certification icon; every other
                    // value hides it.
                    creditCertificationTag.setVisibility(onlineTruck.getAuthStatus() == 3 ? View.VISIBLE : View.GONE);
                    plateNumberText.setText(onlineTruck.getPlateNumber());
                    driverName.setText(onlineTruck.getRealname());


                    // Both badge rows start hidden and are shown only when a badge is added to
                    // them. Old badges are removed only when the new tag list is non-empty; with
                    // an empty list they stay attached but invisible.
                    tagContainer.setVisibility(View.GONE);
                    tagContainer2.setVisibility(View.GONE);
                    List<OnlineTruck.TagsEntity> tags = onlineTruck.getTags();
                    if (!CollectionUtils.isEmpty(tags)) {
                        tagContainer.removeAllViews();
                        tagContainer2.removeAllViews();
                        // -1 marks a key that is absent from the tags and matches none of the
                        // branches below. If a key appears twice, the later entry wins.
                        int etcStatus = -1;
                        int transferStatus = -1;
                        int creditStatus = -1;
                        int comboStatus = -1;
                        for (OnlineTruck.TagsEntity tagsEntity : tags) {
                            if ("etcStatus".equals(tagsEntity.getKey())) {
                                etcStatus = tagsEntity.getValue();
                            } else if ("transferStatus".equals(tagsEntity.getKey())) {
                                transferStatus = tagsEntity.getValue();
                            } else if ("creditStatus".equals(tagsEntity.getKey())) {
                                creditStatus = tagsEntity.getValue();
                            } else if ("comboStatus".equals(tagsEntity.getKey())) {
                                comboStatus = tagsEntity.getValue();
                            }
                        }
                        // The second row gets at most one badge, and only when creditStatus is 1.
                        // With comboStatus 2 it shows the combo text, with 1 the finished-combo
                        // text, and any other pair adds nothing.
                        if (creditStatus == 1 && comboStatus == 2) {
                            tagContainer2.setVisibility(View.VISIBLE);
                            TextView textView = new TextView(OnlineTrucksSearchByPlateNumberActivity.this);
                            textView.setText(R.string.text_combostatus);
                            textView.setTextColor(getResources().getColor(R.color.truck_filter_credit));
                            textView.setBackgroundResource(R.drawable.bg_text_border_credit);
                            // Padding is given in raw pixels, while the margins below come from a
                            // dimension resource, so only the margins scale with screen density.
                            textView.setPadding(10, 5, 10, 5);
                            LinearLayout.LayoutParams layoutParams = new
                                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);
                            tagContainer2.addView(textView, layoutParams);
                        } else if (creditStatus == 1 && comboStatus == 1) {
                            tagContainer2.setVisibility(View.VISIBLE);
                            TextView textView = new TextView(OnlineTrucksSearchByPlateNumberActivity.this);
                            textView.setText(R.string.text_finish_combostatus);
                            textView.setTextColor(getResources().getColor(R.color.truck_filter_credit));
                            textView.setBackgroundResource(R.drawable.bg_text_border_credit);
                            textView.setPadding(10, 5, 10, 5);
                            LinearLayout.LayoutParams layoutParams = new
                                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);
                            tagContainer2.addView(textView, layoutParams);
                        }
                        // The first row gets at most one ETC badge from this chain. etcStatus 0
                        // shows the no-card badge whatever transferStatus is. etcStatus 1 needs
                        // transferStatus 2, and etcStatus 2 takes transferStatus 2 or 1. For
                        // example, etcStatus 1 with transferStatus 1 adds no badge, and the row
                        // stays hidden.
                        if (etcStatus == 0) {//没ETC卡
                            tagContainer.setVisibility(View.VISIBLE);
                            TextView textView = new TextView(OnlineTrucksSearchByPlateNumberActivity.this);
                            textView.setText(R.string.text_no_card);
                            textView.setTextColor(getResources().getColor(R.color.truck_filter_red));
                            textView.setBackgroundResource(R.drawable.bg_text_border_red);
                            textView.setPadding(10, 5, 10, 5);
                            LinearLayout.LayoutParams layoutParams = new
                                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);

                            tagContainer.addView(textView, layoutParams);
                        } else if (etcStatus == 1 && transferStatus == 2) {//有ETC卡， 未充值
                            tagContainer.setVisibility(View.VISIBLE);
                            TextView textView = new TextView(OnlineTrucksSearchByPlateNumberActivity.this);
                            textView.setText(R.string.text_card_unpaid);
                            textView.setTextColor(getResources().getColor(R.color.truck_filter_gray));
                            textView.setBackgroundResource(R.drawable.bg_text_border_gray);
                            textView.setPadding(10, 5, 10, 5);
                            LinearLayout.LayoutParams layoutParams = new
                                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);


                            tagContainer.addView(textView, layoutParams);
                        } else if (etcStatus == 2 && transferStatus == 2) {//有ETC卡，已充值
                            tagContainer.setVisibility(View.VISIBLE);
                            TextView textView = new TextView(OnlineTrucksSearchByPlateNumberActivity.this);
                            textView.setText(R.string.text_card_paid);
                            textView.setTextColor(getResources().getColor(R.color.truck_filter_blue));
                            textView.setBackgroundResource(R.drawable.bg_text_border_blue);
                            textView.setPadding(10, 5, 10, 5);
                            LinearLayout.LayoutParams layoutParams = new
                                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);

                            tagContainer.addView(textView, layoutParams);
                        } else if (etcStatus == 2 && transferStatus == 1) {//有ETC卡，已充值，ETC助手在充值
                            tagContainer.setVisibility(View.VISIBLE);
                            TextView textView = new TextView(OnlineTrucksSearchByPlateNumberActivity.this);
                            textView.setText(R.string.text_card_paid_charger);
                            textView.setTextColor(getResources().getColor(R.color.truck_filter_green));
                            textView.setBackgroundResource(R.drawable.bg_text_border_green);
                            textView.setPadding(10, 5, 10, 5);
                            LinearLayout.LayoutParams layoutParams = new
                                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins((int) getResources().getDimension(R.dimen.dimen_5), 0, (int) getResources().getDimension(R.dimen.dimen_5), 0);

                            tagContainer.addView(textView, layoutParams);
                        }
                    }

                    // A null address, or one equal to the null_str resource text, is treated as
                    // missing and shows the never-logged-in text inside the same distance_info
                    // format.
                    if (onlineTruck.getLastAddress() != null && !onlineTruck.getLastAddress().equals(getString(R.string.null_str))) {
                        lastLocation.setText(getString(R.string.distance_info, onlineTruck.getLastAddress()));
                    } else {
                        lastLocation.setText(getString(R.string.distance_info, getString(R.string.never_login)));
                    }

                    // A locate time of 0 or less counts as never located. The distance view is
                    // then hidden, though its text is still set below. A positive time is shown as
                    // year-month-day hour:minute.
                    if (onlineTruck.getLastLocateTime() > 0) {
                        distance.setVisibility(View.VISIBLE);
                        lastLoginTime.setText(DateFormatUtils.format((onlineTruck.getLastLocateTime()), "yyyy-MM-dd HH:mm"));
                    } else {
                        distance.setVisibility(View.GONE);
                        lastLoginTime.setText(getString(R.string.never_login));
                    }

                    // The distance label is always filled from the returned value, even when the
                    // block above hid it.
                    final double dis = onlineTruck.getDistance();
                    // The unit switch is strictly greater than 1000. A distance of 1500 goes to
                    // the kilometre formatter, and exactly 1000 goes to the metre formatter.
                    if (dis > 1000) {
                        distance.setText(DistanceFormat.formatKilometers(dis));
                    } else {
                        distance.setText(DistanceFormat.formatMeters(dis));
                    }
                } else {
                    showToast(R.string.no_truck_info);
                    truckInfoLayout.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onError() {
                super.onError();
            }
        }.execute(new HttpTask(params));

    }

    /**
     * Coordinates are added only when location exists and has a non-empty address; otherwise the
     * query carries the plate alone. The plate is uppercased with the China locale, so lowercase
     * letters typed into the field are sent in upper case.
     */
    private HashMap<String, Object> buildQueryParams() {
        HashMap<String, Object> params = new HashMap<>();
        if (location != null && !TextUtils.isEmpty(location.getAddress())) {
            params.put("lng", location.getLongitude());
            params.put("lat", location.getLatitude());
        }
        // The text is read again here rather than taken from the click handler, so it is the
        // field's content at the moment the search runs.
        params.put("plateNumber", plateNumberInput.getText().toString().toUpperCase(Locale.CHINA));
        return params;
    }


}
