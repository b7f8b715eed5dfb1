/*
 * Collects the staff-side details for the third step of opening a card and sends them to create
 * the card. initViews binds the views and fills a spinner from a request for parks near the last
 * known location. Each park picked writes its id into the activity's state and copies the park's
 * address and region into the form. submit validates the form and, when it passes, builds one
 * request from that state plus the form fields. On success the returned card id is stored on the
 * state and the activity is told to write the card.
 */
package com.beltetia.client.card.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.httptask.task.HttpTask;
import com.solnorix.track.Tracker;
import com.solnorix.utils.LogUtil;
import com.solnorix.validation.form.FormValidator;
import com.solnorix.validation.form.annotations.NotEmpty;
import com.solnorix.validation.form.callback.SimpleErrorPopupCallback;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.card.activity.OpenCardActivity;
import com.beltetia.client.card.bean.ParkItem;
import com.beltetia.client.card.task.CreateAdminCardTask;
import com.beltetia.client.card.task.ParkListTask;
import com.beltetia.client.util2.DeviceUtils;
import com.beltetia.client.view.RegionSelector;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenCardThirdStepStaffFragment extends AbsOpenCardFragment {

    private OpenCardActivity activity;
    @Bind(R.id.regionSelector)
    RegionSelector mRegionSelector;

    /**
     * FormValidator checks this field in validateForm; an empty address shows the address-missing
     * message.
     */
    @NotEmpty(messageId = R.string.card_detail_address_null, order = 1)
    @Bind(R.id.address_edit)
    EditText mAddressEdit;

    @Bind(R.id.park_spinner)
    Spinner mParkSpinner;
    /**
     * Starts empty and is refilled only when the nearby-park request succeeds.
     */
    ArrayAdapter<ParkItem> parkAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.card_open_third_step_staff_fragment;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        activity = (OpenCardActivity) getActivity();
        // Binding must come before the adapter setup below, which uses mParkSpinner.
        ButterKnife.bind(this, rootView);
        List<ParkItem> parks = new ArrayList<>();
        parkAdapter = new ArrayAdapter<ParkItem>(activity,R.layout.simple_spinner_text,parks){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The base class inflates simple_spinner_text and returns its TextView; the text
                // is then replaced with the park name so the label does not come from ParkItem's
                // toString.
                TextView view = (TextView) super.getView(position, convertView, parent);
                ParkItem itemAtPosition = getItem(position);
                view.setText(itemAtPosition.name);
                return view;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                ParkItem itemAtPosition = getItem(position);
                // A fresh row is inflated and its TextView kept in the tag, so a recycled row can
                // reuse it without another findViewById.
                if (convertView==null){
                    convertView = View.inflate(activity, R.layout.simple_spinner_text, null);
                    TextView text = (TextView) convertView.findViewById(R.id.text1);
                    if (itemAtPosition!=null){
                        text.setText(getItem(position).name);
                    }
                    convertView.setTag(text);
                }else{
                    TextView text = (TextView) convertView.getTag();
                    text.setText(itemAtPosition.name);
                }
                return convertView;
            }
        };
        mParkSpinner.setAdapter(parkAdapter);
        mParkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ParkItem parkItem = parkAdapter.getItem(position);
                if(parkItem!=null) {
                    // The chosen park's id is kept in the state's amount field; validateForm
                    // treats a negative amount as no park chosen, and submitStaffInfo sends it as
                    // parkId.
                    activity.getState().amount = parkItem.id;//所属停车场的id
                    mAddressEdit.setText(parkAdapter.getItem(position).address);
                    // Province, city and county on the region selector are set from the selected
                    // park.
                    mRegionSelector.setPid(parkItem.provinceId);
                    mRegionSelector.setCid(parkItem.cityId);
                    mRegionSelector.setCntid(parkItem.countyId);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logDebug("onNothingSelected");
            }
        });
        // Loading runs after the adapter is attached, so the asynchronous result lands in the
        // spinner.
        loadNearbyParks();
        Tracker.getInstance().trackEvent("create", "open_card_third_setup");
    }

    @Override
    public void submit() {
        if (validateForm()) {
            submitStaffInfo();
        }
    }

    private boolean validateForm() {
        boolean valid = FormValidator.validate(this, new SimpleErrorPopupCallback(getContext(), true));
        if (valid) {
            // A city id below 1000 counts as no region chosen, so 0 fails and 1000 passes; the
            // park check runs only once the region passes, so at most one toast shows.
            if (mRegionSelector.getCid() < 1000) {
                ToastHelper.getInstance().makeText(R.string.card_user_region_null).show();
                valid = false;
            } else if (activity.getState().amount < 0) {
                ToastHelper.getInstance().makeText(R.string.card_bind_park_null).show();
                valid = false;
            }
        }
        return valid;
    }

    private void loadNearbyParks() {
        Map<String, Object> params = new HashMap<>();
        WLLocation wlLocation = WLLocationManager.getLastSuccessLocation(activity);
        // Without a stored location no request is made, so the spinner stays empty and no park id
        // is set.
        if (wlLocation == null) {
            ToastHelper.getInstance().makeText(R.string.location_failed).show();
        } else {
            params.put("lng", wlLocation.getLongitude());
            params.put("lat", wlLocation.getLatitude());
            new ParkListTask(activity) {
                @Override
                protected void onSucceed(List<ParkItem> list) {
                    super.onSucceed(list);
                    // Clearing first replaces any earlier list instead of appending to it.
                    parkAdapter.clear();
                    parkAdapter.addAll(list);
                    parkAdapter.notifyDataSetChanged();
                }

            }.execute(new HttpTask(params));
        }
    }

    private void submitStaffInfo() {
        OpenCardActivity.OpenCardState state = activity.getState();
        Map<String, Object> params = new HashMap<>();
        params.put("cardNo", state.cardNo);
        // uid is sent only when startTime is positive; zero or a negative value leaves it out.
        if (state.startTime > 0) {
            params.put("uid", state.startTime);
        }
        params.put("domainId", state.cardKind);
        params.put("name", state.phone);
        params.put("mobile", state.name);
        params.put("userType", state.userType);
        params.put("userCategory", state.vehicleType);
        params.put("parkId", state.amount);
        WLLocation wlLocation = WLLocationManager.getLastSuccessLocation(activity);
        if (wlLocation != null) {
            params.put("openLng", wlLocation.getLongitude());
            params.put("openLat", wlLocation.getLatitude());
        } else {
            params.put("openLng", 0.0d);
            params.put("openLat", 0.0d);
        }
        params.put("openAddress", mAddressEdit.getText().toString());
        params.put("openSource", getString(R.string.hcb));
        // The device number is the device id prefixed with pos.
        params.put("openDeviceNo", "pos" + DeviceUtils.getDeviceId2());
        params.put("createName", state.deviceId);
        params.put("idCard", state.idNumber);
        params.put("provinceId", mRegionSelector.getPid());
        params.put("cityId", mRegionSelector.getCid());
        params.put("countyId", mRegionSelector.getCntid());
        Tracker.getInstance().trackEvent("create", "create_submit_member_info");
        new CreateAdminCardTask(activity) {
            @Override
            protected void onSucceed(String s) {
                super.onSucceed(s);
                onCardCreated(s);
            }

            protected void onCardCreated(String cardId) {
                Tracker.getInstance().trackEvent("create", "create_submit_member_info_succ");
                // cardId and the writing flag are set on the state before writeCard is called, so
                // the card write sees the new id.
                activity.getState().cardId = cardId;
                activity.getState().writing = true;
                activity.writeCard();

            }
        }.execute(new HttpTask(params));
    }

}
