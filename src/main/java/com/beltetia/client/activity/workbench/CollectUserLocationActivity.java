/*
 * Lets staff collect or correct a consignor's address for a work order task and then mark that
 * task item done. setupView binds the views, shows the current located address, and loads the
 * consignor's saved authentication info. That info fills the region, park, doorplate and detail
 * address, and then the parks of that region are fetched. The user can change region (request
 * 101), pick a park (102), pick another address on an address collection screen (17) or copy the
 * located address; the chosen coordinates and region ids are kept in fields. Submitting sends the
 * address and then confirms the task item, and only that second success closes the screen with
 * RESULT_OK.
 */
package com.beltetia.client.activity.workbench;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solnorix.location.CurrentLocation;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.map.activity.WLAddressCollectionActivity;
import com.solnorix.model.AddressComponent;
import com.solnorix.region.RegionManager;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.collections.thirdparty.Joiner;
import com.solnorix.widget.addresslayout.SelectAddressParams;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.address_select.AddressSelectBuilder;
import com.beltetia.client.activity.address_select.AdminAddressSelectActivity;
import com.beltetia.client.bean.LogisticPark;
import com.beltetia.client.bean.workbench.ConsignorAuthInfo;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.form.activity.SingleChoiceListActivity;
import com.beltetia.client.task2.LogisticParkTask;
import com.beltetia.client.task.workbench.ConsignorAuthInfoTask;
import com.beltetia.client.util2.SystemDefinedUploadFileType;
import com.beltetia.wllocation.WLLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectUserLocationActivity extends AdminBaseActivity {

    private int domainCode; //货源类型
    private long userId;//用户Id
    private String workOrderId;//工单id
    private long serviceQuotaId;//服务项id
    /**
     * Sent together with serviceQuotaId when the task item is confirmed after a successful address
     * update.
     */
    private String taskId;

    @Bind(R.id.tv_local_address)
    TextView mTLocalAddress;
    @Bind(R.id.rl_local_address)
    RelativeLayout mRlLocalAddresslAddress;
    @Bind(R.id.rl_park)
    RelativeLayout mRlPark;
    @Bind(R.id.tv_park)
    TextView mTvPark;
    @Bind(R.id.et_doorplate)
    EditText mEtDoorplate;
    @Bind(R.id.et_detatil_address)
    EditText mEtDetatilAddress;
    @Bind(R.id.tv_locate_address)
    TextView mTvLocateAddress;
    @Bind(R.id.btn_locate_address)
    TextView mBtnLocateAddress;

    /**
     * Coordinates chosen by the locate button or returned from the address collection screen; when
     * null, submitAddress falls back to the current location.
     */
    private WLLocation location;
    /**
     * Region ids sent on submit; they are set only from the region picker result (101), so they
     * stay 0 unless a region was picked on this screen.
     */
    private int provinceId;
    private int cityId;
    private int countyId;

    /**
     * A value of -1 means no park is chosen; it is passed to the park picker as the preselected
     * row and restored by clearPark.
     */
    private int selectedParkIndex = -1;//被选中园区的Index

    /**
     * Display strings for the parks of the current region, refilled by loadLogisticParks; while it
     * is empty, tapping the park row only shows the no_park toast.
     */
    private final List<String> parkList = new ArrayList<>();
    /**
     * Array copy of parkList made when the park picker opens, so the index returned under 102
     * points into the same list that was shown.
     */
    private String[] parkNames;

    @Override
    protected int getTitleResourceId() {
        return R.string.user_location;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.collect_location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate so they are already set if the base class's
        // creation runs setupView, which sends userId and domainCode. Missing ids default to -1,
        // and a missing domain defaults to the WLQQ domain code.
        domainCode = getIntent().getIntExtra("domain", Domain.WLQQ.getCode());
        userId = getIntent().getLongExtra("userId", -1);
        workOrderId = getIntent().getStringExtra("workOrderId");
        serviceQuotaId = getIntent().getLongExtra("serviceQuotaId", -1);
        taskId = getIntent().getStringExtra("taskId");
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setupView() {
        super.setupView();
        ButterKnife.bind(this);

        // The locate button is enabled only when a current location exists, because its handler
        // copies the located address shown here.
        if (CurrentLocation.roundCurrentLocation() != null) {
            mTvLocateAddress.setText(CurrentLocation.roundCurrentLocation()
                    .getFormattedAddress());
            mBtnLocateAddress.setEnabled(true);
        } else {
            mBtnLocateAddress.setEnabled(false);
        }

        loadConsignorAuth();
    }

    private void loadConsignorAuth() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("domainId", domainCode);
        //获取认证材料需要加载的材料类型
        String[] type = {
                SystemDefinedUploadFileType.FIGURE.name(),
                SystemDefinedUploadFileType.IDENTITY_CARD.name(),
                SystemDefinedUploadFileType.CONTRACT_SCAN_FILE.name(),
                SystemDefinedUploadFileType.ORGANIZATION_IDENTIFICATION_CODE.name()
        };
        // Joiner sends the four type names as one comma-separated value:
        // FIGURE,IDENTITY_CARD,CONTRACT_SCAN_FILE,ORGANIZATION_IDENTIFICATION_CODE.
        params.put("types", Joiner.on(",").join(type));
        new ConsignorAuthInfoTask(this) {
            @Override
            protected void onSucceed(ConsignorAuthInfo result) {
                handleAuthInfo(result);
            }

            //认证信息读取成功，显示地址和园区
            protected void handleAuthInfo(ConsignorAuthInfo authInfo) {
                // onSucceed delegates here, and the base onSucceed is called first so the task's
                // own success handling still runs before the fields are filled.
                super.onSucceed(authInfo);
                if (null != authInfo.address) {
                    mEtDetatilAddress.setText(authInfo.address);
                }
                // Null or empty values become an empty string and replace any text already in the
                // field; the detail address, by contrast, is left untouched when null.
                mTvPark.setText(TextUtils.isEmpty(authInfo.transPark)? "" : authInfo.transPark);
                mEtDoorplate.setText(TextUtils.isEmpty(authInfo.doorplateNumber) ? "" : authInfo.doorplateNumber);
                // The region field is filled from regionId; the btn_single handler refuses to
                // submit while this field is empty.
                mTLocalAddress.setText(RegionManager.getFullName(authInfo.regionId));
                //加载指定地区的园区
                loadLogisticParks(authInfo.regionId);
            }

            @Override
            protected void onError() {
                super.onError();

            }
        }.execute(new HttpTask(params));
    }

    /*****
     * 实现了提交地址操作
     ****/
    private void submitAddress() {
        // Only the detail address is required here; the region check is done by the btn_single
        // handler before this method is called.
        String address = mEtDetatilAddress.getText().toString();
        if (!TextUtils.isEmpty(address)) {
            //提交填写的地址
            HashMap<String, Object> params = new HashMap<>();
            params.put("domainId", domainCode);
            params.put("workOrderId", workOrderId);
            params.put("userId", userId);
            params.put("address", address);
            // Coordinate source order: first location, set by the locate button or the picker;
            // then the current location; otherwise no lng or lat keys are sent at all.
            if (location != null) {
                params.put("lng", String.valueOf(location.getLongitude()));
                params.put("lat", String.valueOf(location.getLatitude()));
            } else {
                AddressComponent componet = CurrentLocation.roundCurrentLocation();
                if (componet != null) {
                    params.put("lng", componet.getLongitude());
                    params.put("lat", componet.getLatitude());
                }
            }
            params.put("serviceQuotaId", serviceQuotaId);
            // The park is sent as its displayed text, trimmed, so having no park sends an empty
            // string rather than an index.
            params.put("transPark", mTvPark.getText().toString().trim());
            params.put("doorplateNumber", mEtDoorplate.getText().toString().trim());
            params.put("provinceId", provinceId);
            params.put("cityId", cityId);
            params.put("countyId", countyId);

            // The task item is confirmed only after the address update succeeds; on failure only a
            // debug log is written and the screen stays open.
            new ConsignorTaskActions().updateConsignorAddress(this, params, new ConsignorTaskActions.ResultCallback() {
                @Override
                public void onSuccess() {
                    reportTaskResult();
                }

                @Override
                public void onFailure() {
                    LogUtil.logDebug("onError");
                }
            });

        } else {
            Toast.makeText(this, R.string.please_input_address, Toast.LENGTH_SHORT).show();
        }
    }

    private void reportTaskResult() {
        ConsignorTaskActions actions = new ConsignorTaskActions();
        HashMap<String, Object> params = new HashMap<>();
        // serviceQuotaId from the intent is sent as the task item id.
        params.put("taskItemId", serviceQuotaId);
        params.put("taskId", taskId);
        actions.confirmFinishTaskItem(this, params, new ConsignorTaskActions.ResultCallback() {
            @Override
            public void onSuccess() {
                // RESULT_OK tells the caller that both the address update and the task
                // confirmation succeeded.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure() {
                Toast.makeText(CollectUserLocationActivity.this, R.string.report_task_result_error,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, leaving every field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //如果请求的是修改地址操作
                case 101:
                    SelectAddressParams selectParams = (SelectAddressParams) data.getSerializableExtra("SelectedParams");
                    // The shown region name comes from the region id, while the province, city and
                    // county ids come from the separate pid, cid and tcntid values of the same
                    // result.
                    if (selectParams != null && selectParams.region != null) {
                        String fullName = RegionManager.getFullName(selectParams.region.getId());
                        provinceId = (int) selectParams.pid;
                        cityId = (int) selectParams.cid;
                        countyId = (int) selectParams.tcntid;
                        mTLocalAddress.setText(fullName);
                        // Parks are reloaded for the new region and the old park choice is cleared
                        // at once, without waiting for the load, so a park from the previous
                        // region is not kept on screen.
                        loadLogisticParks(selectParams.region.getId());
                        clearPark();
                    }
                    break;
                //请求选择园区
                case 102:
                    // A missing position defaults to 0, which is the no_logistic_park placeholder
                    // row that loadLogisticParks puts first.
                    selectedParkIndex = data.getIntExtra("position", 0);
                    mTvPark.setText(parkNames[selectedParkIndex]);
                    break;
                case 17:
                    // A returned location replaces any earlier one, its address overwrites the
                    // detail address, and its coordinates are then used on submit.
                    location = (WLLocation) data.getSerializableExtra("data");
                    if(location != null) {
                        mEtDetatilAddress.setText(location.getAddress());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called after a region change; -1 makes the picker open with nothing preselected.
     */
    private void clearPark() {
        mTvPark.setText("");
        selectedParkIndex = -1;
    }

    @OnClick({R.id.rl_local_address, R.id.btn_locate_address,
            R.id.btn_pick_other_address, R.id.btn_single,R.id.rl_park})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_local_address: {//选择地址
                //跳转到选择地址界面
                AddressSelectBuilder selectBuilder = new AddressSelectBuilder();
                selectBuilder.setNeedShowCountry(false);
                selectBuilder.setRequestCode(101);
                AdminAddressSelectActivity.start(this, selectBuilder);
                break;
            }
            case R.id.btn_locate_address://定位当前地址
                // Copies the located address text shown at setup and stores matching coordinates
                // in location. If no current location exists, location is still set but left
                // empty, so submitAddress does not fall back to the current location.
                mEtDetatilAddress.setText(mTvLocateAddress.getText().toString());
                AddressComponent componet = CurrentLocation.roundCurrentLocation();
                location = new WLLocation();
                if (componet != null) {
                    location.setLatitude(componet.getLatitude());
                    location.setLongitude(componet.getLongitude());
                    location.setAddress(componet.getFormattedAddress());
                }
                break;
            case R.id.btn_pick_other_address://选择其它地址
                startActivityForResult(new Intent(this, WLAddressCollectionActivity.class), 17);
                break;
            case R.id.btn_single://提交选择的地址信息
                // A region must be shown before submitting; the detail address is then checked
                // inside submitAddress.
                if (TextUtils.isEmpty(mTLocalAddress.getText().toString())) {
                    Toast.makeText(getApplicationContext(), R.string.consignor_none_local_address, Toast.LENGTH_SHORT).show();
                    return;
                }
                submitAddress();
                break;
            case R.id.rl_park://选择园区
                // parkList stays empty until a park load for the region returns at least one park.
                if (parkList.isEmpty()) {
                    showToast(R.string.no_park);
                    return;
                }
                parkNames = new String[parkList.size()];
                for (int i = 0; i < parkList.size(); i++) {
                    parkNames[i] = parkList.get(i);
                }
                // The current selection is passed so the picker can mark it, and the chosen
                // position comes back under request code 102.
                SingleChoiceListActivity.start(this, getString(R.string.consignor_userType), parkNames, selectedParkIndex, 102);
                break;
            default:
                break;
        }
    }


    private void loadLogisticParks(final long regionId) {
        // 查询指定地区的园区
        HashMap<String, Object> params = new HashMap<>();
        params.put("rid", regionId);

        new LogisticParkTask(this) {
            @Override
            protected void onResultReady(TaskResult<List<LogisticPark>> taskResult) {
                // The list is cleared first, so an empty or null result leaves no parks from the
                // previous region.
                parkList.clear();
                List<LogisticPark> loadList = taskResult.getContent();
                if(!CollectionUtils.isEmpty(loadList)) {
                    LogisticPark noPark = new LogisticPark();
                    noPark.setName(CollectUserLocationActivity.this.getString(R.string.no_logistic_park));
                    // A placeholder park named no_logistic_park is put at index 0 only when real
                    // parks exist. For example, two returned parks give a parkList of three
                    // entries: position 0 is the placeholder, and positions 1 and 2 are the parks.
                    loadList.add(0, noPark);
                    for (LogisticPark park : loadList) {
                        // Each entry is the park's city name followed directly by its name, with
                        // no separator.
                        parkList.add(park.getCityName().concat(park.getName()));
                    }
                }
            }
        }.executeWithParams(params);
    }
}
