/*
 * Runs a form for posting a freight notice. The user picks departure and arrival regions, cargo
 * type, vehicle length and type, a weight or weight range with its unit, a price with its unit,
 * resend settings, hidden regions and contact details. Each pick opens a separate picker screen
 * under a numeric request code, and onActivityResult stores the returned choice in fields and
 * calls buildSummary, which rebuilds the description text shown in the remark view. Submitting
 * checks the network and required fields, then the optional fields named in online config; it
 * either publishes through SendMessageTask and closes, or shows a dialog first. Two singleton
 * listener lists, registered in setupView and removed in onDestroy, keep option lists and
 * selections in step when self-defined entries are removed.
 */
package com.beltetia.client.activity.agent_information.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnorix.admin.commons.watcher.SimpleTextWatcher;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.crash.CrashReporter;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.region.RegionManager;
import com.solnorix.region.model.Region;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.MainThread;
import com.solnorix.utils.ObserverList;
import com.solnorix.utils.app.DisplayUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.data.number.NumberUtils;
import com.solnorix.utils.network.NetworkUtils;
import com.solnorix.utils.text.StringUtils;
import com.solnorix.utils.thirdparty.ThirdPartyUtils;
import com.solnorix.utils.validation.PhoneValidator;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.agent_information.AllCityParam;
import com.beltetia.client.activity.agent_information.CheckItem;
import com.beltetia.client.activity.agent_information.FreightParam;
import com.beltetia.client.activity.agent_information.IntPair;
import com.beltetia.client.activity.agent_information.MessageParamsBuilder;
import com.beltetia.client.activity.agent_information.OnlineConfigParamsProvider;
import com.beltetia.client.activity.agent_information.SendCargoNoticeBean;
import com.beltetia.client.activity.agent_information.manager.FreightEventManager;
import com.beltetia.client.activity.agent_information.manager.FreightSelectionManager;
import com.beltetia.client.activity.agent_information.manager.NumberCountHolder;
import com.beltetia.client.activity.agent_information.manager.SelfDefinedInfoManager;
import com.beltetia.client.activity.agent_information.message.SendMessageTask;
import com.beltetia.client.activity.agent_information.b.DecimalFormatter;
import com.beltetia.client.activity.agent_information.b.DecimalInputWatcher;
import com.beltetia.client.activity.agent_information.view.TipPopupWindow;
import com.beltetia.client.activity.agent_information.view.VehicleLengthNullDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State is held in three groups: view references, the option objects currently chosen, and the
 * picker positions that are handed back to each picker so it can preselect the current choice.
 */
public class PublishFreightActivity extends AdminBaseActivity {

    private LinearLayout vehicleLengthLayout;
    private TextView freightTypeAndLengthText;
    private LinearLayout departLayout;
    private TextView departText;
    private LinearLayout arriveLayout;
    private TextView arriveText;
    private LinearLayout freightTypeLayout;
    private TextView freightTypeText;
    private EditText weightInput;
    private EditText priceInput;
    private TextView weightUnitText;
    private TextView priceUnitText;
    private TextView remarkText;
    private EditText contactNameInput;
    private EditText contactPhoneInput;
    private ImageView submitButton;

    private TextView repeatPublishText;

    private TextView sameCitySeeText;

    private LinearLayout numRangeLayout;
    private EditText minNumberInput, maxNumberInput;
    private ImageView switchImage;

    /**
     * Each stays null until its picker returns, except weightUnit and priceUnit, which setupView
     * sets from the first entry of their option lists.
     */
    private OnlineConfigParamsProvider.CommonType vehicleType;
    private OnlineConfigParamsProvider.CommonType freightType;
    private OnlineConfigParamsProvider.CommonType vehicleLength;
    private OnlineConfigParamsProvider.CommonType weightUnit;
    private OnlineConfigParamsProvider.CommonType priceUnit;

    private AllCityParam departCity;
    private AllCityParam arriveCity;
    /**
     * Stays -1 until a departure is picked; it then holds the county id, or the city id when the
     * county id is -1, and is passed to the hidden-region picker.
     */
    private long departRegionId = -1L;
    /**
     * Comma-separated list returned by the hidden-region picker (request code 101); sent as
     * hiddenForPlaceIds, and whether it is empty decides the same-city label and style.
     */
    private String regionIds;

    private OnlineConfigParamsProvider configProvider;

    private List<OnlineConfigParamsProvider.CommonType> vehicleTypeOptions;

    /**
     * Static so the public static getters at the bottom can expose them. The counts are set in
     * initConfigProvider and the lists each time a picker opens or a listener reloads them, so
     * they hold whatever the most recent activity instance wrote.
     */
    private static int vehicleLengthCount;
    private static int cargoTypeCount;
    private static List<OnlineConfigParamsProvider.CommonType> vehicleLengthList;
    private static List<OnlineConfigParamsProvider.CommonType> cargoTypeList;
    private List<OnlineConfigParamsProvider.CommonType> weightUnitOptions;
    private List<OnlineConfigParamsProvider.CommonType> priceUnitOptions;

    /**
     * Picker positions, with -1 meaning nothing chosen yet. vehicleLengthIndex receives the
     * vehicle type position returned by the vehicle picker (request code 272).
     */
    private int vehicleLengthIndex = -1;
    private int cargoTypeIndex = -1;
    private int weightUnitIndex = -1;
    private int priceUnitIndex = -1;
    /**
     * Positions into resendCounts and resendIntervals; resendCount and resendInterval hold the
     * numbers parsed from the selected strings by updateResendText.
     */
    private int resendCountIndex = 0;
    private int resendIntervalIndex = 0;
    private int resendCount;
    private int resendInterval;

    /**
     * Comma-separated positions into vehicleLengthList chosen in the vehicle picker, for example
     * "0,3"; empty when none are chosen. Positions in the self-defined part are shifted by
     * selfDefinedChangeListener when an entry is removed.
     */
    private String selectedVehicleLengthIds = "";
    private TipPopupWindow toastView;
    /**
     * Written by buildSummary with the trimmed text and by buildPublishParams with the raw text,
     * so its value depends on which of the two ran last.
     */
    private String weightValue;
    /**
     * 1 adds the carload phrase to the summary. It is set from the vehicle picker result, then
     * reset to 0 by parseVehicleLengthSelection or the blank-selection branch, which set it to 1
     * only when a chosen length is a self-defined entry.
     */
    private int carloadFlag = 0;
    String[] resendCounts;
    String[] resendIntervals;

    /**
     * Positions returned by the unit pickers; the initial 0 selects the first unit of each list in
     * setupView.
     */
    private int weightUnitSelection = 0;
    private int priceUnitSelection = 0;
    /**
     * True when weight is entered as a min/max pair. setRangeSwitchVisible forces it back to false
     * whenever the selected weight unit is not the ton unit.
     */
    private boolean rangeMode = false;
    /**
     * Extra remark returned by the remark screen (request code 18); it is appended to the end of
     * every rebuilt summary.
     */
    private String supRemark;
    /**
     * Refilled by collectMissingNotices on every submit. Being final, the dialog built from it and
     * highlightMissingFields always read the same list instance.
     */
    private final List<SendCargoNoticeBean> missingNotices = new ArrayList<>();
    /**
     * Indexed directly by each notice id read from online config, so a config id outside 0 to 4
     * throws ArrayIndexOutOfBoundsException in collectMissingNotices.
     */
    private final int[] noticeIconIds = {R.drawable.icon_length_notice, R.drawable.icon_type_notice,
            R.drawable.icon_price_notice, R.drawable.icon_cargo_type_notice, R.drawable.icon_cargo_num_notice};
    /**
     * Set when the user chooses to go back and fill in the missing fields from the dialog; cleared
     * again after a successful publish.
     */
    private boolean notifiedMissingInfo = false;

    @Override
    protected int getTitleResourceId() {
        return R.string.publish_freight_title;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_publish_freight;
    }

    @Override
    protected void setupView() {
        // The base setup has to run first because it provides mTitleBarWidget and inflates the
        // layout that the lookups below read.
        super.setupView();
        ButterKnife.bind(this);

        mTitleBarWidget.setRightBtnText(getString(R.string.title_right_agent_record));
        mTitleBarWidget.setRightBtnTextColor(getResources().getColor(R.color.mc2));
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);

        departCity = new AllCityParam();
        arriveCity = new AllCityParam();

        // Must run before selectWeightUnit and selectPriceUnit below, which read weightUnitOptions
        // and priceUnitOptions.
        initConfigProvider();

        contactNameInput = (EditText) findViewById(R.id.et_contact);
        contactPhoneInput = (EditText) findViewById(R.id.et_contact_phone);
        submitButton = (ImageView) findViewById(R.id.submit_button);
        remarkText = (TextView) findViewById(R.id.et_remark);

        vehicleLengthLayout = (LinearLayout) findViewById(R.id.ll_publish_car_type_length);
        freightTypeAndLengthText = (TextView) findViewById(R.id.tv_publish_freight_type_and_length);

        departLayout = (LinearLayout) findViewById(R.id.ll_publish_depart);
        departText = (TextView) findViewById(R.id.tv_publish_depart);

        arriveLayout = (LinearLayout) findViewById(R.id.ll_publish_arrive);
        arriveText = (TextView) findViewById(R.id.tv_publish_arrive);

        freightTypeLayout = (LinearLayout) findViewById(R.id.ll_publish_freight_type);
        freightTypeText = (TextView) findViewById(R.id.tv_publish_freight_type);

        weightInput = (EditText) findViewById(R.id.et_publish_freight_number);
        priceInput = (EditText) findViewById(R.id.et_publish_freight_pay);
        weightUnitText = (TextView) findViewById(R.id.tv_weight_unit);
        priceUnitText = (TextView) findViewById(R.id.tv_price_unit);

        // The resend and same-city labels are looked up inside the more-settings layout rather
        // than the whole window.
        LinearLayout normalLayout = (LinearLayout) findViewById(R.id.more_setting_normal_layout);
        repeatPublishText = (TextView) normalLayout.findViewById(R.id.tv_repeat_publish);
        sameCitySeeText = (TextView) normalLayout.findViewById(R.id.tv_same_city_see);

        numRangeLayout = (LinearLayout) findViewById(R.id.ll_num_range_layout);
        minNumberInput = (EditText) findViewById(R.id.et_freight_min_number);
        maxNumberInput = (EditText) findViewById(R.id.et_freight_max_number);
        switchImage = (ImageView) findViewById(R.id.iv_switch);

        // Every findViewById above must come first: selectWeightUnit can call setRangeMode, which
        // touches the weight, min, max and switch views.
        selectWeightUnit(weightUnitSelection);
        selectPriceUnit(priceUnitSelection);
        setRangeMode(rangeMode);
        initResendOptions();

        // Paired with the removals in onDestroy, so the singletons do not keep calling into a
        // destroyed activity.
        NumberCountHolder.getInstance().addListener(vehicleLengthListener);
        FreightSelectionManager.getInstance().addListener(selfDefinedChangeListener);
    }

    @Override
    public void onRightBtnClick(View view) {
        // The right title button opens MyFreightActivity, the list of notices already posted.
        super.onRightBtnClick(view);
        Intent intent = new Intent(this, MyFreightActivity.class);
        startActivity(intent);
    }

    /**
     * Rebuilds the description from the current form state. It writes a version with full-width
     * commas to remarkText and returns the version with ASCII commas. It is called from every text
     * watcher, the range switch and most picker results, so text set by the remark screen is
     * replaced by the next change to any of these inputs.
     */
    private String buildSummary() {
        String priceStr = priceInput.getText().toString();
        // An empty or unparsable price leaves 0, so the price part below is left out.
        float price = 0f;
        if (StringUtils.isNotBlank(priceStr)) {
            price = NumberUtils.parseFloat(priceStr, 0.0f);
        }
        weightValue = DecimalFormatter.trimTrailingZeros(weightInput.getText().toString());
        String minValue = DecimalFormatter.trimTrailingZeros(minNumberInput.getText().toString());
        String maxValue = DecimalFormatter.trimTrailingZeros(maxNumberInput.getText().toString());
        //如果用户输入的为最小值大于最大值，则反向调换位置
        if (StringUtils.isNotBlank(minValue) && StringUtils.isNotBlank(maxValue) && Double.parseDouble(minValue) > Double.parseDouble(maxValue)) {
            String temp = maxValue;
            maxValue = minValue;
            minValue = temp;
        }

        // Route part: each end uses its most specific level with an id above 0. A county is
        // prefixed by its city's short name, otherwise the city alone, otherwise the province. The
        // arrival part is preceded by "->" only when one of its ids is set.
        StringBuilder descriptionBuilder = new StringBuilder();
        long departId = departCity.mCntid;
        long departCityId = departCity.mCid;
        long departProvinceId = departCity.mPid;
        if (departId > 0) {
            descriptionBuilder.append(RegionManager.getShortName(departCityId)).append(RegionManager.getShortName(departId));
        } else if (departCityId > 0) {
            descriptionBuilder.append(RegionManager.getShortName(departCityId));
        } else if (departProvinceId > 0) {
            descriptionBuilder.append(RegionManager.getShortName(departProvinceId));
        }

        long arriveId = arriveCity.mCntid;
        long arriveCityId = arriveCity.mCid;
        long arriveProvinceId = arriveCity.mPid;
        if (arriveId > 0) {
            descriptionBuilder.append("->").append(RegionManager.getShortName(arriveCityId)).append(RegionManager.getShortName(arriveId));
        } else if (arriveCityId > 0) {
            descriptionBuilder.append("->").append(RegionManager.getShortName(arriveCityId));
        } else if (arriveProvinceId > 0) {
            descriptionBuilder.append("->").append(RegionManager.getShortName(arriveProvinceId));
        }

        // Carload phrase first, then the cargo type with its lead-in text, then the weight part.
        if (carloadFlag == 1) {
            descriptionBuilder.append(getString(R.string.publish_carload));
        }

        if (freightType != null) {
            descriptionBuilder.append(getString(R.string.publish_car_have));
            descriptionBuilder.append(freightType.name);
        }
        // In range mode the unit name follows each value. With min 5, max 10 and unit name X this
        // gives "5X-10X"; equal bounds print once as "5X"; an empty min with max 10 gives "10X".
        if (rangeMode) {
            if (StringUtils.isNotBlank(minValue)) {
                descriptionBuilder.append(minValue);
                descriptionBuilder.append(weightUnit.name);
                if (StringUtils.isNotBlank(maxValue) && Double.parseDouble(minValue) != Double.parseDouble(maxValue)) {
                    descriptionBuilder.append('-');
                    descriptionBuilder.append(maxValue);
                    descriptionBuilder.append(weightUnit.name);
                }
            } else if (StringUtils.isNotBlank(maxValue)) {
                descriptionBuilder.append(maxValue);
                descriptionBuilder.append(weightUnit.name);
            }
        } else {
            if (StringUtils.isNotBlank(weightValue)) {
                descriptionBuilder.append(weightValue);
                descriptionBuilder.append(weightUnit.name);
            }
        }

        // Vehicle part: the need text, then length and type, then the car text. An entry named
        // with the unlimited string is left out, but the lead-in and car text still appear when
        // both are unlimited.
        if (vehicleLength != null || vehicleType != null) {
            descriptionBuilder.append(',');
            descriptionBuilder.append(getString(R.string.publish_need));
            if (vehicleLength != null && !getString(R.string.unlimited).equals(vehicleLength.name)) {
                descriptionBuilder.append(vehicleLength.name);
            }
            if (vehicleType != null && !getString(R.string.unlimited).equals(vehicleType.name)) {
                descriptionBuilder.append(vehicleType.name);
            }
            descriptionBuilder.append(getString(R.string.car));
        }

        // The price is truncated to an int for display, so 1500.8 appears as 1500, while
        // buildPublishParams sends the full float.
        if (price > 0) {
            descriptionBuilder.append(',');
            descriptionBuilder.append((int) price);
            descriptionBuilder.append(getString(R.string.publish_price_unit, priceUnit.name));
        }

        if (!TextUtils.isEmpty(supRemark)) {
            descriptionBuilder.append(supRemark);
        }
        // The displayed text uses full-width commas; the return value keeps the ASCII commas that
        // were appended above.
        remarkText.setText(descriptionBuilder.toString().replaceAll(",", "，"));
        return descriptionBuilder.toString();
    }

    /**
     * Creates the config provider and caches the option lists and counts. The counts go to the
     * static fields read by getVehicleLengthCount and getCargoTypeCount.
     */
    private void initConfigProvider() {
        configProvider = new OnlineConfigParamsProvider();
        vehicleLengthCount = configProvider.getVehicleLengths().size();
        vehicleTypeOptions = configProvider.getVehicleTypes();
        cargoTypeCount = configProvider.getFreightTypes().size();
        weightUnitOptions = configProvider.getWeightUnitTypes();
        priceUnitOptions = configProvider.getPriceUnitTypes();
    }

    /**
     * Rebuilds the static length list as the configured lengths followed by the self-defined
     * entries, so self-defined positions start at the configured count. Both the listeners and the
     * picker results index into this list.
     */
    private void loadVehicleLengthList() {
        vehicleLengthList = configProvider.getVehicleLengths();
        List<OnlineConfigParamsProvider.SelfDefinedInfo> selfDefinedInfos = SelfDefinedInfoManager.getInstance().selfDefinedInfos;
        for (int i = 0; i < selfDefinedInfos.size(); i++) {
            OnlineConfigParamsProvider.SelfDefinedInfo info = selfDefinedInfos.get(i);
            vehicleLengthList.add(new OnlineConfigParamsProvider.CommonType(info.msgContent, info.id));
        }
    }

    /**
     * Same shape as loadVehicleLengthList: configured freight types followed by the entries from
     * defaultInfos.
     */
    private void loadCargoTypeList() {
        cargoTypeList = configProvider.getFreightTypes();
        List<OnlineConfigParamsProvider.SelfDefinedInfo> defaultInfos = SelfDefinedInfoManager.getInstance().defaultInfos;
        for (int i = 0; i < defaultInfos.size(); i++) {
            OnlineConfigParamsProvider.SelfDefinedInfo info = defaultInfos.get(i);
            cargoTypeList.add(new OnlineConfigParamsProvider.CommonType(info.msgContent, info.id));
        }
    }

    /**
     * The index must be within weightUnitOptions. The range switch is offered only when the unit
     * name equals the ton string; any other unit also turns range mode off.
     */
    private void selectWeightUnit(int index) {
        weightUnit = weightUnitOptions.get(index);
        weightUnitIndex = index;
        weightUnitText.setText(weightUnit.name);
        setRangeSwitchVisible(getString(R.string.unit_ton).equals(weightUnit.name));
    }

    /**
     * Hiding the switch also turns range mode off and swaps the inputs back, so a hidden switch
     * can never leave the range inputs showing.
     */
    private void setRangeSwitchVisible(boolean visible) {
        if (visible) {
            switchImage.setVisibility(View.VISIBLE);
        } else {
            rangeMode = false;
            switchImage.setVisibility(View.GONE);
            setRangeMode(rangeMode);
        }
    }

    /**
     * Shows either the single weight input or the min/max pair, along with the matching switch
     * image. If focus was on an input that becomes hidden, it moves to the first visible one so
     * that typing continues in a shown field.
     */
    private void setRangeMode(boolean enabled) {
        if (enabled) {
            boolean maxHasFocus = weightInput.isFocused();
            switchImage.setImageResource(R.drawable.btn_swich_range);
            numRangeLayout.setVisibility(View.VISIBLE);
            weightInput.setVisibility(View.GONE);
            if (maxHasFocus) {
                minNumberInput.requestFocus();
            }
        } else {
            boolean minHasFocus = minNumberInput.isFocused() || maxNumberInput.isFocused();
            switchImage.setImageResource(R.drawable.btn_swich_fix);
            numRangeLayout.setVisibility(View.GONE);
            weightInput.setVisibility(View.VISIBLE);
            if (minHasFocus) {
                weightInput.requestFocus();
            }

        }
    }

    /**
     * The label is formatted with the same publish_price_unit string that buildSummary uses, so
     * the label and the summary show the unit the same way.
     */
    private void selectPriceUnit(int index) {
        priceUnit = priceUnitOptions.get(index);
        priceUnitIndex = index;
        priceUnitText.setText(getString(R.string.publish_price_unit, priceUnit.name));
    }

    /**
     * Loads the resend choices from resources and selects the first count and first interval by
     * default.
     */
    private void initResendOptions() {
        resendCounts = getResources().getStringArray(R.array.resend_counts);
        resendIntervals = getResources().getStringArray(R.array.resend_interval);
        resendCountIndex = 0;
        resendIntervalIndex = 0;
        updateResendText(resendCountIndex, resendIntervalIndex);
    }

    /**
     * A negative index means no resend: both numbers become 0, the label shows the never text and
     * the button is unselected. Otherwise each number is parsed after stripping its suffix string,
     * for example an entry of "3" plus the times suffix gives 3. A parse failure or bad index is
     * caught and printed, leaving the label unchanged and any number not yet parsed at its
     * previous value.
     */
    private void updateResendText(int countIndex, int intervalIndex) {
        if (countIndex < 0 || intervalIndex < 0) {
            resendInterval = 0;
            resendCount = 0;
            repeatPublishText.setText(getString(R.string.resend_never));
            setButtonStyle(repeatPublishText, false);
            return;
        }

        String selectCount = "";
        String selectInterval = "";
        try {
            if (resendCounts.length > 0) {
                selectCount = resendCounts[countIndex];
                resendCount = Integer.parseInt(selectCount.replace(getResources().getString(R.string.times), ""));
            }

            if (resendIntervals.length > 0) {
                selectInterval = resendIntervals[intervalIndex];
                resendInterval = Integer.parseInt(selectInterval.replace(getResources().getString(R.string.interval_min), ""));
            }
            repeatPublishText.setText(selectCount.concat(selectInterval));
            setButtonStyle(repeatPublishText, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches between the selected style (solid background, tick icon) and the unselected style.
     * The padding is read first and restored afterwards because setBackgroundResource can replace
     * the view's padding with the drawable's. Views that are not TextViews are ignored.
     */
    private void setButtonStyle(View textView, boolean isSelected) {
        if (textView instanceof TextView) {
            int paddingLeft = textView.getPaddingLeft();
            int paddingTop = textView.getPaddingTop();
            int paddingRight = textView.getPaddingRight();
            int paddingBottom = textView.getPaddingBottom();
            if (isSelected) {
                ((TextView) textView).setTextColor(getResources().getColor(R.color.mc4));
                textView.setBackgroundResource(R.drawable.btn_bluesolid_normal);
                ((TextView) textView).setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_sel_white), null, null, null);
                textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            } else {
                ((TextView) textView).setTextColor(getResources().getColor(R.color.ac1));
                textView.setBackgroundResource(R.drawable.btn_blueline_normal);
                ((TextView) textView).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            }
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Each picker is launched with a request code that onActivityResult matches: 3 departure,
        // 4 arrival, 5 cargo type, 8 weight unit, 9 price unit, 272 vehicle, 17 resend, 18 remark
        // and 101 hidden regions.
        vehicleLengthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVehicleLengthPicker();
            }
        });

        departLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSelectCityActivity.start(PublishFreightActivity.this, 3, true, false);
            }
        });

        arriveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSelectCityActivity.start(PublishFreightActivity.this, 4, true, false);
            }
        });

        freightTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCargoTypePicker();
            }
        });
        weightUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The casts require the option lists to be ArrayList instances at runtime. The
                // current position is passed so the picker can preselect it.
                CommonSelectConditionActivity.start(
                        PublishFreightActivity.this,
                        getString(R.string.publish_choose_unit),
                        (ArrayList<OnlineConfigParamsProvider.CommonType>) weightUnitOptions,
                        weightUnitIndex,
                        8
                );
            }
        });
        priceUnitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSelectConditionActivity.start(
                        PublishFreightActivity.this,
                        getString(R.string.publish_choose_unit),
                        (ArrayList<OnlineConfigParamsProvider.CommonType>) priceUnitOptions,
                        priceUnitIndex,
                        9
                );
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before validation, so offline taps show only the network
                // toast and never open the missing-info dialog.
                if (!NetworkUtils.isNetworkAvailable(PublishFreightActivity.this)) {
                    Toast.makeText(PublishFreightActivity.this,
                            R.string.err_no_available_networks, Toast.LENGTH_LONG).show();
                    return;
                }
                if (validateInput()) {
                    submitPublish();
                }
            }
        });
        // The super call keeps the base watcher's handling of decimal input before the summary is
        // rebuilt.
        weightInput.addTextChangedListener(new DecimalInputWatcher(weightInput) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                buildSummary();
            }
        });

        // Each price edit rebuilds the summary; afterTextChanged only writes a debug log.
        priceInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                buildSummary();
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtil.logDebug("afterTextChanged");
            }
        });

        repeatPublishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepublishIntervalConditionActivity.start(PublishFreightActivity.this, resendCountIndex, resendIntervalIndex, 17);
            }
        });

        sameCitySeeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current departure region and any previously chosen hidden regions so
                // the picker can start from them.
                InvisibleCitySelectActivity.start(PublishFreightActivity.this, 0L, departRegionId, regionIds, 101);
            }
        });

        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the mode changes which inputs feed the weight part, so the summary is
                // rebuilt right away.
                rangeMode = !rangeMode;
                setRangeMode(rangeMode);
                buildSummary();
            }
        });
        minNumberInput.addTextChangedListener(new DecimalInputWatcher(minNumberInput) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                buildSummary();
            }
        });
        maxNumberInput.addTextChangedListener(new DecimalInputWatcher(maxNumberInput) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                buildSummary();
            }
        });
        remarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current summary text is handed to the remark editor; its result comes back
                // under request code 18.
                CargoSendRemarkActivity.startForResult(PublishFreightActivity.this, remarkText.getText().toString(), 18);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a tip: contact name, phone
     * present, phone format, numeric price, departure, arrival, non-blank remark, remark length,
     * then the optional fields. It returns true only when every check passes and no configured
     * field is missing.
     */
    private boolean validateInput() {
        if (StringUtils.isBlank(contactNameInput.getText().toString())) {
            showErrorTip(getString(R.string.err_field_name_is_null));
            return false;
        }

        String contactPhone = contactPhoneInput.getText().toString();
        if (StringUtils.isBlank(contactPhone)) {
            showErrorTip(getString(R.string.err_field_phone_is_null));
            return false;
        }

        if (!PhoneValidator.isPhoneNumber(contactPhone)) {
            showErrorTip(getString(R.string.phone_number_format_error));
            return false;
        }

        String price = priceInput.getText().toString();
        // An empty price is allowed; only a non-empty, non-numeric price is rejected.
        if (StringUtils.isNotBlank(price) && !StringUtils.isNumeric(price)) {
            showErrorTip(getString(R.string.err_price_should_be_numeric));
            return false;
        }

        // Departure counts as missing only when both the county and city ids are -1; the province
        // id is not checked here. A failure also tints the hint.
        if (departCity.mCntid == -1 && departCity.mCid == -1) {
            showErrorTip(getString(R.string.err_dep_required));
            departText.setHintTextColor(getResources().getColor(R.color.ac3));
            return false;
        }

        if (arriveCity.mCntid == -1 && arriveCity.mCid == -1) {
            showErrorTip(getString(R.string.err_dest_required));
            arriveText.setHintTextColor(getResources().getColor(R.color.ac3));
            return false;
        }

        if (TextUtils.isEmpty(remarkText.getText()) ||
                TextUtils.isEmpty(remarkText.getText().toString().trim())) {
            showErrorTip(getString(R.string.err_info_content_required));
            return false;
        }
        // The limit is 255 characters of the displayed text, checked after the blank check.
        if (remarkText.getText().length() > 255) {
            showErrorTip(getString(R.string.err_info_content_limit));
            return false;
        }
        //显示提示弹窗
        if (!collectMissingNotices()) {
            // Returning false stops the submit listener; publishing can still happen from the
            // dialog's cancel path, which calls submitPublish itself.
            showConfirmDialog();
            return false;
        }
        return true;
    }

    private void showConfirmDialog() {
        // The dialog lists the missing items and cannot be closed by touching outside it. Confirm
        // closes it and leads the user to the missing fields; cancel closes it and publishes as
        // is.
        final VehicleLengthNullDialog dialog = new VehicleLengthNullDialog(this, missingNotices);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showWithListener(new VehicleLengthNullDialog.DialogListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                highlightMissingFields();
                notifiedMissingInfo = true;
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                submitPublish();
            }
        });
    }

    /**
     * With a single missing item, it opens that item's picker or focuses its input and raises the
     * keyboard. With several, it only tints their hints. Vehicle length and vehicle type share one
     * picker and one label.
     */
    private void highlightMissingFields() {
        if (!missingNotices.isEmpty()) {
            if (missingNotices.size() == 1) {
                if (missingNotices.get(0).id == CheckItem.VEHICLE_LENGTH.value
                        || missingNotices.get(0).id == CheckItem.VEHICLE_TYPE.value) {
                    openVehicleLengthPicker();
                } else if (missingNotices.get(0).id == CheckItem.FREIGHT_TYPE.value) {
                    openCargoTypePicker();
                } else if (missingNotices.get(0).id == CheckItem.FREIGHT_WEIGHT.value) {
                    // In range mode the min input takes the focus, because the single weight input
                    // is hidden then.
                    if (rangeMode) {
                        minNumberInput.requestFocus();
                        showKeyboard(minNumberInput);
                    } else {
                        weightInput.requestFocus();
                        showKeyboard(weightInput);
                    }
                } else if (missingNotices.get(0).id == CheckItem.FREIGHT_PRICE.value) {
                    priceInput.requestFocus();
                    showKeyboard(priceInput);
                }
            } else {
                //转换颜色
                for (SendCargoNoticeBean notice : missingNotices) {
                    if (notice.id == CheckItem.VEHICLE_LENGTH.value
                            || notice.id == CheckItem.VEHICLE_TYPE.value) {
                        freightTypeAndLengthText.setHintTextColor(getResources().getColor(R.color.ac3));
                    }
                    if (notice.id == CheckItem.FREIGHT_TYPE.value) {
                        freightTypeText.setHintTextColor(getResources().getColor(R.color.ac3));
                    }
                    if (notice.id == CheckItem.FREIGHT_WEIGHT.value) {
                        if (rangeMode) {
                            minNumberInput.setHintTextColor(getResources().getColor(R.color.ac3));
                            maxNumberInput.setHintTextColor(getResources().getColor(R.color.ac3));
                        } else {
                            weightInput.setHintTextColor(getResources().getColor(R.color.ac3));
                        }
                    }
                    if (notice.id == CheckItem.FREIGHT_PRICE.value) {
                        priceInput.setHintTextColor(getResources().getColor(R.color.ac3));
                    }
                }
            }
        }
    }

    /**
     * Ignores any view that is not an EditText. The keyboard request is posted to the main thread
     * 200 ms after the call, which comes after the requestFocus made just before it. Only
     * exceptions raised while posting are reported; exceptions inside run are not caught here.
     */
    private void showKeyboard(final View view) {
        if (!(view instanceof EditText)) {
            return;
        }
        try {
            MainThread.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }, 200L);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
    }

    /**
     * Reads a JSON list of notice entries from the online config key cargo_notice_types; each
     * entry's id selects both its icon and the field check. With no config, an empty list or a
     * parse failure, no field is checked and it returns true. Example: ids for vehicle length and
     * price configured, length never chosen and price empty, gives two notices and false.
     */
    private boolean collectMissingNotices() {
        missingNotices.clear();
        String cargoNoticeStr = AppOnlineConfig.getInstance().getString("cargo_notice_types");
        List<SendCargoNoticeBean> ret = new ArrayList<>();
        if (!TextUtils.isEmpty(cargoNoticeStr)) {
            try {
                ret = new Gson().fromJson(cargoNoticeStr, new TypeToken<List<SendCargoNoticeBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                ret = null;
            }
        }


        if (!CollectionUtils.isEmpty(ret)) {
            // Entries are keyed by id, so with duplicate ids the later entry replaces the earlier
            // one.
            Map<Integer, SendCargoNoticeBean> map = new HashMap<>();
            for (SendCargoNoticeBean noticeBean : ret) {
                noticeBean.resId = noticeIconIds[noticeBean.id];
                map.put(noticeBean.id, noticeBean);
            }
            // An option whose id is -1 counts as unchosen, the same as null.
            if (map.containsKey(CheckItem.VEHICLE_LENGTH.value) && (vehicleLength == null || vehicleLength.id == -1)) {
                missingNotices.add(map.get(CheckItem.VEHICLE_LENGTH.value));
            }
            if (map.containsKey(CheckItem.VEHICLE_TYPE.value) && (vehicleType == null || vehicleType.id == -1)) {
                missingNotices.add(map.get(CheckItem.VEHICLE_TYPE.value));
            }
            if (map.containsKey(CheckItem.FREIGHT_PRICE.value) && TextUtils.isEmpty(priceInput.getText())) {
                missingNotices.add(map.get(CheckItem.FREIGHT_PRICE.value));
            }
            if (map.containsKey(CheckItem.FREIGHT_TYPE.value) && (freightType == null || freightType.id == -1)) {
                missingNotices.add(map.get(CheckItem.FREIGHT_TYPE.value));
            }
            if (map.containsKey(CheckItem.FREIGHT_WEIGHT.value)) {
                // In range mode the weight counts as present when either bound is filled.
                if (rangeMode) {
                    if (TextUtils.isEmpty(minNumberInput.getText()) && TextUtils.isEmpty(maxNumberInput.getText())) {
                        missingNotices.add(map.get(CheckItem.FREIGHT_WEIGHT.value));
                    }
                } else if (TextUtils.isEmpty(weightInput.getText())) {
                    missingNotices.add(map.get(CheckItem.FREIGHT_WEIGHT.value));
                }
            }
        }
        return missingNotices.isEmpty();
    }

    /**
     * The popup is created on first use and reused, and it is shown 50 dp converted to pixels from
     * the reference point used by TipPopupWindow.
     */
    public void showErrorTip(String msg) {
        int yOffset = DisplayUtils.dip2px(this, 50);
        if (toastView == null) {
            toastView = new TipPopupWindow(this);
        }
        toastView.showTip(msg, yOffset);
    }

    /**
     * Rebuilds the static length list the same way as loadVehicleLengthList, skipping the loop
     * when there are no self-defined entries, so positions returned under request code 272 index
     * this fresh list.
     */
    private void openVehicleLengthPicker() {
        vehicleLengthList = configProvider.getVehicleLengths();
        List<OnlineConfigParamsProvider.SelfDefinedInfo> selfDefinedInfos = SelfDefinedInfoManager.getInstance().selfDefinedInfos;
        if (!CollectionUtils.isEmpty(selfDefinedInfos)) {
            for (int i = 0; i < selfDefinedInfos.size(); i++) {
                OnlineConfigParamsProvider.SelfDefinedInfo info = selfDefinedInfos.get(i);
                vehicleLengthList.add(new OnlineConfigParamsProvider.CommonType(info.msgContent, info.id));
            }
        }
        // The current positions, type position and carload flag are passed so the picker can show
        // the existing choice.
        CommonSelectVehicleConditionActivity.start(this,
                (ArrayList<OnlineConfigParamsProvider.CommonType>) vehicleLengthList,
                (ArrayList<OnlineConfigParamsProvider.CommonType>) vehicleTypeOptions,
                selectedVehicleLengthIds,
                vehicleLengthIndex,
                carloadFlag,
                272);
    }

    /**
     * Rebuilds the static cargo list before opening, so the position returned under request code 5
     * indexes this list.
     */
    private void openCargoTypePicker() {
        cargoTypeList = configProvider.getFreightTypes();
        List<OnlineConfigParamsProvider.SelfDefinedInfo> defaultInfos = SelfDefinedInfoManager.getInstance().defaultInfos;
        for (int i = 0; i < defaultInfos.size(); i++) {
            OnlineConfigParamsProvider.SelfDefinedInfo info = defaultInfos.get(i);
            cargoTypeList.add(new OnlineConfigParamsProvider.CommonType(info.msgContent, info.id));
        }
        CommonSelectConditionActivity.start(
                PublishFreightActivity.this,
                getString(R.string.cargo_type),
                (ArrayList<OnlineConfigParamsProvider.CommonType>) cargoTypeList,
                cargoTypeIndex,
                5);
    }

    /**
     * Builds the parameters at the moment of the call. Both validateInput success and the dialog's
     * cancel path lead here. On success the returned message is shown as a toast and the activity
     * finishes.
     */
    private void submitPublish() {
        new SendMessageTask(this) {
            @Override
            public void onSucceed(String result) {
                String tipMsg = result;
                handleSuccess(tipMsg);
            }

            public void handleSuccess(String msg) {
                // Passes the result to the base task's success handling before showing the toast.
                super.onSucceed(msg);
                ToastHelper.getInstance().makeText(msg).show();
                if (notifiedMissingInfo) {
                    notifiedMissingInfo = false;
                }
                PublishFreightActivity.this.finish();
            }
        }.execute(new HttpTask(buildPublishParams()));
    }

    private Map<String, Object> buildPublishParams() {
        FreightParam param = new FreightParam();
        param.contactPerson = contactNameInput.getText().toString();
        param.mobile = contactPhoneInput.getText().toString();
        // Sends the most specific region id above 0: county, else city, else province. With county
        // -1 and city 120, fromId is 120.
        param.fromId = departCity.mCntid > 0 ? departCity.mCntid : departCity.mCid > 0 ? departCity.mCid : departCity.mPid;
        param.toId = arriveCity.mCntid > 0 ? arriveCity.mCntid : arriveCity.mCid > 0 ? arriveCity.mCid : arriveCity.mPid;
        // The cargo type is sent as the label text, which is empty when nothing was picked.
        param.cargoType = freightTypeText.getText().toString();
        try {
            // Only the single weight input is read; the min/max range values appear only inside
            // the content text. A parse failure is swallowed and leaves loadAmount and unitIndex
            // unset.
            weightValue = weightInput.getText().toString();
            if (!TextUtils.isEmpty(weightValue)) {
                param.loadAmount = Float.parseFloat(weightValue);
                param.unitIndex = param.resolveUnitIndex(weightUnitText.getText().toString());
            }
        } catch (Exception e) {
        }
        if (vehicleLength != null) {
            param.truckLength = vehicleLength.name;
        }
        if (vehicleType != null) {
            param.truckType = vehicleType.name;
        }

        try {
            String priceStr = priceInput.getText().toString();
            if (!TextUtils.isEmpty(priceStr)) {
                param.price = Float.parseFloat(priceStr);
                param.priceUnit = priceUnitText.getText().toString();
            }
        } catch (Exception e) {
        }
        // Resend is sent only when both numbers are positive, and the count is capped at 60, so
        // 100 is sent as 60.
        if (resendCount > 0 && resendInterval > 0) {
            param.resendCount = resendCount > 60 ? 60 : resendCount;
            param.resendInterval = resendInterval;
        }
        // The content is the summary text as shown, with full-width commas, or whatever the remark
        // screen last set.
        param.content = remarkText.getText().toString();
        param.hiddenForPlaceIds = regionIds;
        return MessageParamsBuilder.buildParams(param);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored, so the current choice stays in place.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 3) {
            if (data == null) {
                return;
            }
            // Both extras are required; if either is missing the result is ignored. The label uses
            // the county name, or the city name when the county id is -1.
            AllCityParam paramValue = (AllCityParam) data.getSerializableExtra("result_intent_extra_param_values");
            Region regionValue = (Region) data.getSerializableExtra("result_intent_extra_region_values");
            if (paramValue == null || regionValue == null) {
                return;
            }
            departCity = paramValue;
            if (departCity.mCntid == -1) {
                departText.setText(RegionManager.getName(departCity.mCid));
                departRegionId = departCity.mCid;
            } else {
                departText.setText(RegionManager.getName(departCity.mCntid));
                departRegionId = departCity.mCntid;
            }
            buildSummary();
        } else if (requestCode == 4) {
            if (data == null) {
                return;
            }
            AllCityParam paramValue = (AllCityParam) data.getSerializableExtra("result_intent_extra_param_values");
            Region regionValue = (Region) data.getSerializableExtra("result_intent_extra_region_values");
            if (paramValue == null || regionValue == null) {
                return;
            }
            arriveCity = paramValue;
            if (arriveCity.mCntid == -1) {
                arriveText.setText(RegionManager.getName(arriveCity.mCid));
            } else {
                arriveText.setText(RegionManager.getName(arriveCity.mCntid));
            }
            buildSummary();
        } else if (requestCode == 5) {
            if (data == null) {
                return;
            }
            // The position indexes cargoTypeList as it was rebuilt when the picker opened.
            int position = data.getIntExtra("result_intent_extra_select_position", -1);
            if (position != -1) {
                freightType = cargoTypeList.get(position);
                cargoTypeIndex = position;
                freightTypeText.setText(freightType.name);
                buildSummary();
            }
        } else if (requestCode == 8) {
            if (data == null) {
                return;
            }
            // -1 means nothing was returned; any other value must be a valid index into
            // weightUnitOptions.
            weightUnitSelection = data.getIntExtra("result_intent_extra_select_position", -1);
            if (weightUnitSelection != -1) {
                selectWeightUnit(weightUnitSelection);
                buildSummary();
            }
        } else if (requestCode == 9) {
            if (data == null) {
                return;
            }
            priceUnitSelection = data.getIntExtra("result_intent_extra_select_position", -1);
            if (priceUnitSelection != -1) {
                selectPriceUnit(priceUnitSelection);
                buildSummary();
            }
        } else if (requestCode == 272) {
            if (data == null) {
                return;
            }
            // The vehicle picker returns comma-separated length positions, a carload value and a
            // vehicle type position.
            String selectVechileLengthPosition = data.getStringExtra("result_intent_extra_length_position");
            int selectCarloadPosition = data.getIntExtra("result_intent_extra_carload_position", 0);

            // A carload value other than -1 is stored, but the length handling below resets the
            // flag again.
            if (selectCarloadPosition != -1) {
                carloadFlag = selectCarloadPosition;
                buildSummary();
            }

            // With positions, the lengths are resolved into names; with a blank string, the
            // selection is cleared and the first list entry becomes the length.
            if (vehicleLengthList != null && !vehicleLengthList.isEmpty()) {
                if (StringUtils.isNotBlank(selectVechileLengthPosition) && vehicleLengthList != null) {
                    parseVehicleLengthSelection(selectVechileLengthPosition);
                } else {
                    carloadFlag = 0;
                    selectedVehicleLengthIds = "";
                    vehicleLength = vehicleLengthList.get(0);
                }
            }

            // The type position indexes vehicleTypeOptions, the list passed to the picker.
            int selectTypePosition = data.getIntExtra("result_intent_extra_type_position", -1);
            if (selectTypePosition != -1) {
                vehicleType = vehicleTypeOptions.get(selectTypePosition);
                vehicleLengthIndex = selectTypePosition;
            }
            buildSummary();
            updateVehicleText();
        } else if (requestCode == 17) {
            // updateResendText treats a negative index as no resend.
            resendCountIndex = data.getIntExtra("intent_extra_count_position", 0);
            resendIntervalIndex = data.getIntExtra("intent_extra_interval_position", 0);
            updateResendText(resendCountIndex, resendIntervalIndex);
        } else if (requestCode == 18) {
            if (data != null) {
                // The remark text is set directly; supRemark is kept so later summary rebuilds
                // append it.
                String remark = data.getStringExtra("key_remark");
                supRemark = data.getStringExtra("key_sup_remark");
                remarkText.setText(remark);
            }
        } else if (requestCode == 101) {
            if (data != null) {
                // The label is refreshed even when no data comes back, reflecting whatever
                // regionIds already holds.
                regionIds = data.getStringExtra("regionIds");
            }
            updateSameCitySeeText();
        }

    }

    /**
     * Turns positions such as "0,2" into the names of those entries joined by commas and stores
     * them as one length option with id 0, which collectMissingNotices then counts as chosen. The
     * carload flag becomes 1 when any chosen name equals a self-defined entry's content.
     */
    private void parseVehicleLengthSelection(String selectLengths) {
        selectedVehicleLengthIds = selectLengths;
        carloadFlag = 0;
        String[] split = selectedVehicleLengthIds.split(",");
        StringBuilder finalStr = new StringBuilder();
        for (String lengthId : split) {
            finalStr.append(',');
            int i = Integer.parseInt(lengthId);
            if (!TextUtils.isEmpty(lengthId) && i < vehicleLengthList.size()) {
                finalStr.append(vehicleLengthList.get(i).name);
                List<OnlineConfigParamsProvider.SelfDefinedInfo> selfDefinedInfos = SelfDefinedInfoManager.getInstance().selfDefinedInfos;
                if (!CollectionUtils.isEmpty(selfDefinedInfos)) {
                    for (OnlineConfigParamsProvider.SelfDefinedInfo info : selfDefinedInfos) {
                        if (info.msgContent != null && info.msgContent.equals(vehicleLengthList.get(i).name)) {
                            carloadFlag = 1;
                            break;
                        }
                    }
                }
            }
        }
        // Drops the comma added before the first name.
        finalStr.delete(0, 1);
        vehicleLength = new OnlineConfigParamsProvider.CommonType(finalStr.toString(), 0);
    }

    /**
     * The label reads length, then a space, then type. It is left unchanged when both are null.
     */
    private void updateVehicleText() {
        if (vehicleLength != null || vehicleType != null) {
            StringBuilder sb = new StringBuilder();
            if (vehicleLength != null) {
                sb.append(vehicleLength.name);
            }
            if (vehicleType != null) {
                sb.append(' ');
                sb.append(vehicleType.name);
            }
            freightTypeAndLengthText.setText(sb.toString());
        }
    }

    /**
     * A non-empty region list switches the label to the cannot-see text with the selected style;
     * otherwise it shows the same-city text unselected.
     */
    private void updateSameCitySeeText() {
        boolean isSelected = false;
        if (!TextUtils.isEmpty(regionIds)) {
            isSelected = true;
        }

        sameCitySeeText.setText(isSelected ? getString(R.string.city_can_not_see) : getString(R.string.same_city_can_see));
        setButtonStyle(sameCitySeeText, isSelected);
    }

    /**
     * Returns the count cached by the most recent initConfigProvider call of any instance.
     */
    public static int getVehicleLengthCount() {
        return vehicleLengthCount;
    }

    public static int getCargoTypeCount() {
        return cargoTypeCount;
    }

    /**
     * Returns the list last built by any instance, or null if no instance has built one yet.
     */
    public static List<OnlineConfigParamsProvider.CommonType> getCargoTypeList() {
        return cargoTypeList;
    }

    public static List<OnlineConfigParamsProvider.CommonType> getVehicleLengthList() {
        return vehicleLengthList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registrations in setupView.
        NumberCountHolder.getInstance().removeListener(vehicleLengthListener);
        FreightSelectionManager.getInstance().removeListener(selfDefinedChangeListener);
    }

    /**
     * An event of 0 reloads the vehicle length list and 1 reloads the cargo type list; null and
     * other values are ignored.
     */
    private final ObserverList.Listener<Integer> vehicleLengthListener = new ObserverList.Listener<Integer>() {
        @Override
        public void onEvent(Integer result) {
            if (result != null) {
                if (result == 0) {
                    loadVehicleLengthList();
                } else if (1 == result) {
                    loadCargoTypeList();
                }
            }
        }
    };

    // Called when a self-defined vehicle length (0) or cargo type (1) is removed; re-indexes the current selection.
    private final ObserverList.Listener<IntPair> selfDefinedChangeListener = new ObserverList.Listener<IntPair>() {
        @Override
        public void onEvent(IntPair event) {
            if (event.first == 0) {
                // event.second is a position within the self-defined part, so adding the
                // configured count gives the position in the full list. With 10 configured lengths
                // and second 2, the removed position is 12.
                int updateOriginVehicleLength = configProvider.getVehicleLengths().size() + event.second;
                loadVehicleLengthList();
                FreightEventManager.getInstance().notifyListeners(updateOriginVehicleLength);
                if (TextUtils.isEmpty(selectedVehicleLengthIds)) {
                    return;
                }
                // Positions at the removed one are dropped and later ones shift down by one. With
                // position 12 removed, "3,12,14" becomes "3,13".
                String[] split = selectedVehicleLengthIds.split(",");
                for (int i = 0; i < split.length; i++) {
                    int item = Integer.parseInt(split[i]);
                    if (updateOriginVehicleLength == item) {
                        split[i] = "-1";
                    } else if (item > updateOriginVehicleLength) {
                        --item;
                        split[i] = String.valueOf(item);
                    }
                }
                // sb collects the surviving positions and sb1 their names, read from the list
                // reloaded above.
                StringBuffer sb = new StringBuffer();
                StringBuffer sb1 = new StringBuffer();
                for (String s : split) {
                    if (!"-1".equals(s)) {
                        sb.append(',').append(s);
                        int i = Integer.parseInt(s);
                        if (vehicleLengthList != null && vehicleLengthList.size() > i) {
                            sb1.append(',').append(vehicleLengthList.get(i).name);
                        }
                    }
                }
                if (sb1.length() > 0) {
                    sb1.delete(0, 1);
                }
                if (sb.length() > 0) {
                    sb.delete(0, 1);
                }
                selectedVehicleLengthIds = sb.toString();
                // The names are stored as one option with id 0, and the label also gets the
                // vehicle type name appended after a space.
                vehicleLength = new OnlineConfigParamsProvider.CommonType(sb1.toString(), 0);
                if (vehicleType != null && !TextUtils.isEmpty(vehicleType.name)) {
                    sb1.append(' ').append(vehicleType.name);
                }
                freightTypeAndLengthText.setText(sb1.toString());
                buildSummary();
            } else if (1 == event.first) {
                // Same position calculation as for lengths. If the selected cargo type was
                // removed, the index becomes -1, freightType falls back to the first list entry
                // and the label is cleared; if it sat after the removed one, its index shifts down
                // by one.
                int updateOriginCargoType = configProvider.getFreightTypes().size() + event.second;
                loadCargoTypeList();
                FreightEventManager.getInstance().notifyListeners(updateOriginCargoType);
                if (cargoTypeIndex == updateOriginCargoType) {
                    cargoTypeIndex = -1;
                    freightType = cargoTypeList.get(0);
                    freightTypeText.setText(null);
                    buildSummary();
                } else if (cargoTypeIndex > updateOriginCargoType) {
                    --cargoTypeIndex;
                }
            }
        }
    };

    @Override
    public String getAlias() {
        // Builds the page alias by passing the encoded page title through the format_suffix_page
        // format.
        return getString(R.string.format_suffix_page, ThirdPartyUtils.encodeName(getString(R.string.publish_freight_title)));
    }

    @Override
    public String getModuleName() {
        // Returns the statistics module name string.
        return getString(R.string.pv_entrance_statistics);
    }
}
