/*
 * Lets the user choose at most one of five filter options plus a location, then hands the choice
 * back to the caller. On the first onResume it reads four status codes and a location from the
 * launching intent and highlights the matching option. Taps on an option go through toggleFilter,
 * which rewrites the status fields and the selection state together. The location can be refreshed
 * through LocateTask or replaced by the result of the keyword input screen. That result is turned
 * into an address by the GeocodeSearch callbacks, which write into the shared location object.
 * Confirming puts the codes and the location into the intent and finishes with RESULT_OK.
 */
package com.beltetia.client.activity.online_trucks;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.solnorix.location.CurrentLocation;
import com.solnorix.location.LocateTask;
import com.solnorix.map.activity.WLKeywordInputActivity;
import com.solnorix.model.AddressComponent;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.helper.ResultChecker;
import com.beltetia.wllocation.WLLocation;

public class OnlineTruckSearchFilterActivity extends AdminBaseActivity {
    @Bind(R.id.tv_no_card)
    TextView mTvNoCard;
    @Bind(R.id.rl_no_card)
    RelativeLayout mRlNoCard;
    @Bind(R.id.tv_card_unpaid)
    TextView mTvCardUnpaid;
    @Bind(R.id.rl_card_unpaid)
    RelativeLayout mRlCardUnpaid;
    @Bind(R.id.tv_card_paid)
    TextView mTvCardPaid;
    @Bind(R.id.rl_card_paid)
    RelativeLayout mRlCardPaid;
    @Bind(R.id.tv_card_paid_charger)
    TextView mTvCardPaidCharger;
    @Bind(R.id.rl_card_paid_charger)
    RelativeLayout mRlCardPaidCharger;
    @Bind(R.id.tv_address)
    TextView mTvAddress;
    @Bind(R.id.address_collection_progress)
    ProgressBar mProgressBar;
    @Bind(R.id.location_title)
    TextView mTvLocationTitle;
    @Bind(R.id.rl_card_credit)
    RelativeLayout mRlCredit;
    @Bind(R.id.tv_card_credit)
    TextView mTvCredit;

    /**
     * Every status starts at -1, meaning unset, and confirmFilter returns whatever value these
     * fields hold.
     */
    private int etcStatus = -1;
    private int transferStatus = -1;
    private WLLocation location;
    private GeocodeSearch geocodeSearch;
    /**
     * Makes sure the intent is read only once. Without it, returning from the keyword input screen
     * would fire onResume again and overwrite the user's choices with the original extras.
     */
    private boolean intentHandled;
    private int comboStatus = -1;
    private int creditStatus = -1;

    @Override
    protected int getTitleResourceId() {
        return R.string.online_truck_seach;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_online_truck_search_filter;
    }

    @Override
    protected void setupView() {
        super.setupView();

        setupGeocodeSearch();
        intentHandled = false;
    }

    private void setupGeocodeSearch() {
        geocodeSearch = new GeocodeSearch(this);
        // Both callbacks below hide the progress bar on success and on failure, so the spinner
        // shown by searchAddress never stays visible.
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // On success the reverse lookup's formatted address, province, city and city code
                // are copied into location.
                if (ResultChecker.isSuccessful(regeocodeResult, rCode)) {
                    RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                    mTvAddress.setText(regeocodeAddress.getFormatAddress());
                    location.setAddress(regeocodeAddress.getFormatAddress());
                    location.setProvince(regeocodeAddress.getProvince());
                    location.setCity(regeocodeAddress.getCity());
                    location.setCityCode(regeocodeAddress.getCityCode());
                } else {
                    showToast(R.string.request_address_failed);
                }
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                if (ResultChecker.isSuccessful(geocodeResult, rCode)) {
                    // Only the first match is used. An empty or missing list leaves the text and
                    // location unchanged but still hides the progress bar.
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                            geocodeResult.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                        LatLonPoint point = address.getLatLonPoint();
                        mTvAddress.setText(address.getFormatAddress());
                        location.setAddress(address.getFormatAddress());
                        location.setLatitude(point.getLatitude());
                        location.setLongitude(point.getLongitude());
                        // The adcode is stored as the city code, and the coordinates come from the
                        // same match.
                        location.setCityCode(address.getAdcode());
                    }
                } else {
                    showToast(R.string.request_address_failed);
                }
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!intentHandled) {
            intentHandled = true;

            Intent intent = getIntent();

            // Missing extras default to -1, matching the field initial values.
            etcStatus = intent.getIntExtra("etcStatus", -1);
            transferStatus = intent.getIntExtra("transferStatus", -1);

            comboStatus = intent.getIntExtra("comboStatus", -1);
            creditStatus = intent.getIntExtra("creditStatus", -1);

            // Credit is checked first, so with etc=2, transfer=2, credit=1 and combo=2 only the
            // credit option lights up. etcStatus 0 matches any transfer value. Pairs not listed
            // here, such as etc=1 with transfer=1, highlight nothing.
            if (creditStatus == 1 && comboStatus == 2) {
                mRlCredit.setSelected(true);
                mTvCredit.setSelected(true);
            } else if (etcStatus == 0) {
                mRlNoCard.setSelected(true);
                mTvNoCard.setSelected(true);
            } else if (etcStatus == 1 && transferStatus == 2) {
                mRlCardUnpaid.setSelected(true);
                mTvCardUnpaid.setSelected(true);
            } else if (etcStatus == 2 && transferStatus == 2) {
                mRlCardPaid.setSelected(true);
                mTvCardPaid.setSelected(true);
            } else if (etcStatus == 2 && transferStatus == 1) {
                mRlCardPaidCharger.setSelected(true);
                mTvCardPaidCharger.setSelected(true);
            }

            // A location passed in the intent is shown as is.
            location = (WLLocation) intent.getSerializableExtra("location");
            if (location != null) {
                mTvAddress.setText(location.getAddress());
            } else {
                // no location argument passed, fall back to the current location.
                location = new WLLocation();
                AddressComponent currentLocation =
                        CurrentLocation.roundCurrentLocation();
                if (currentLocation != null) {
                    mTvAddress.setText(currentLocation.getFormattedAddress());
                    mTvLocationTitle.setText(getString(R.string.current_location));
                }
            }
        }
    }

    @OnClick({R.id.btn_confirm, R.id.imgBtn_refresh_location, R.id.btn_change_place,
            R.id.rl_no_card, R.id.rl_card_unpaid, R.id.rl_card_paid,
            R.id.rl_card_paid_charger, R.id.rl_card_credit})
    public void onClick(View view) {
        // Filter options all share one toggle path. The other buttons each trigger their own
        // action.
        switch (view.getId()) {
            case R.id.imgBtn_refresh_location:
                refreshLocation();
                break;
            case R.id.btn_change_place:
                Intent intent = new Intent(this, WLKeywordInputActivity.class);
                AddressComponent currentLocation = CurrentLocation.roundCurrentLocation();
                // The current city name is passed under the "cityCode" key, or an empty string
                // when no location is known. Request code 1 must match the check in
                // onActivityResult.
                intent.putExtra("cityCode", currentLocation == null ? "" : currentLocation.getCity());
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_no_card:
            case R.id.rl_card_unpaid:
            case R.id.rl_card_paid:
            case R.id.rl_card_paid_charger:
            case R.id.rl_card_credit:
                toggleFilter(view.getId());
                break;
            case R.id.btn_confirm:
                confirmFilter();
                break;
            default:
                break;
        }
    }

    private void refreshLocation() {
        showToast(R.string.locating);
        // LocateTask runs asynchronously, and succeed is the only hook overridden, so a failed
        // locate changes nothing here.
        new LocateTask(true) {
            @Override
            public void succeed() {
                super.succeed();

                AddressComponent currentLocation =
                        CurrentLocation.roundCurrentLocation();

                final String formattedAddress = currentLocation.getFormattedAddress();
                showToast(OnlineTruckSearchFilterActivity.this.getString(R.string.msg_located, formattedAddress));

                mTvAddress.setText(formattedAddress);
                // Only the address and coordinates are replaced. Province, city and city code keep
                // whatever the last geocode stored.
                location.setAddress(formattedAddress);
                location.setLongitude(currentLocation.getLongitude());
                location.setLatitude(currentLocation.getLatitude());
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The result is used only for request 1 with RESULT_OK and non-null data. The Tip's
            // name and adcode start a forward geocode.
            if (requestCode == 1) {
                if (data != null) {
                    Tip tip = data.getParcelableExtra("tip");
                    searchAddress(tip.getName(), tip.getAdcode());
                }
            }
        }
    }

    /**
     * The progress bar shows until onGeocodeSearched hides it. The query is looked up inside the
     * given city.
     */
    private void searchAddress(String addressName, String city) {
        mProgressBar.setVisibility(View.VISIBLE);
        GeocodeQuery query = new GeocodeQuery(addressName, city);
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Each option block either flips the tapped option or clears the option, so after any call at
     * most one option is selected. Tapping an unselected "card paid" gives etc=2, transfer=2,
     * credit=-1, and combo=-1 from the last block. Tapping it again resets etc and transfer to -1.
     * The credit block must stay last, because its else branch resets comboStatus for every
     * non-credit tap.
     */
    private void toggleFilter(int nCardId) {
        // Selecting this option sets transfer to 2, while the match in onResume for etcStatus 0
        // ignores transfer.
        if (nCardId == R.id.rl_no_card) {
            creditStatus = -1;
            boolean bSelected = mRlNoCard.isSelected();
            mRlNoCard.setSelected(!bSelected);
            mTvNoCard.setSelected(!bSelected);

            if (bSelected) {
                etcStatus = -1;
                transferStatus = -1;
            } else  {
                etcStatus = 0;
                transferStatus = 2;
            }
        } else {
            mRlNoCard.setSelected(false);
            mTvNoCard.setSelected(false);
        }

        if (nCardId == R.id.rl_card_unpaid) {
            creditStatus = -1;
            boolean bSelected = mRlCardUnpaid.isSelected();
            mRlCardUnpaid.setSelected(!bSelected);
            mTvCardUnpaid.setSelected(!bSelected);
            if (bSelected) {
                etcStatus = -1;
                transferStatus = -1;
            } else  {
                etcStatus = 1;
                transferStatus = 2;
            }
        } else {
            mRlCardUnpaid.setSelected(false);
            mTvCardUnpaid.setSelected(false);
        }

        if (nCardId == R.id.rl_card_paid) {
            creditStatus = -1;
            boolean bSelected = mRlCardPaid.isSelected();
            mRlCardPaid.setSelected(!bSelected);
            mTvCardPaid.setSelected(!bSelected);

            if (bSelected) {
                etcStatus = -1;
                transferStatus = -1;
            } else  {
                etcStatus = 2;
                transferStatus = 2;
            }
        } else {
            mRlCardPaid.setSelected(false);
            mTvCardPaid.setSelected(false);
        }

        if (nCardId == R.id.rl_card_paid_charger) {
            creditStatus = -1;
            boolean bSelected = mRlCardPaidCharger.isSelected();
            mRlCardPaidCharger.setSelected(!bSelected);
            mTvCardPaidCharger.setSelected(!bSelected);

            if (bSelected) {
                etcStatus = -1;
                transferStatus = -1;
            } else  {
                etcStatus = 2;
                transferStatus = 1;
            }
        } else {
            mRlCardPaidCharger.setSelected(false);
            mTvCardPaidCharger.setSelected(false);
        }

        // 其他选项与信用卡的状态互斥.
        if (nCardId == R.id.rl_card_credit) {
            // Any credit tap clears the ETC codes whether credit is being turned on or off.
            etcStatus = -1;
            transferStatus = -1;
            boolean bSelected = mRlCredit.isSelected();
            mRlCredit.setSelected(!bSelected);
            mTvCredit.setSelected(!bSelected);

            // Turning credit off sets creditStatus to 0, not -1, while comboStatus goes back to
            // -1.
            if (bSelected) {
                creditStatus = 0;
                comboStatus = -1;
            } else {
                creditStatus = 1;
                comboStatus = 2;
            }
        } else {
            comboStatus = -1;
            mRlCredit.setSelected(false);
            mTvCredit.setSelected(false);
        }
    }

    private void confirmFilter() {
        // Reuses the launching intent, so any extras it already carried are returned with the
        // overwritten ones.
        Intent intent = getIntent();
        intent.putExtra("etcStatus", etcStatus);
        intent.putExtra("transferStatus", transferStatus);
        intent.putExtra("location", location);

        intent.putExtra("comboStatus", comboStatus);
        intent.putExtra("creditStatus", creditStatus);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
