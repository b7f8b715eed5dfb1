/*
 * Screen for binding a device to a park, or for editing an existing binding when the "isModify"
 * extra is true. onCreate binds the views, sets up the title bar and attaches listeners, and only
 * then fills the park header, both spinners and, in edit mode, the device fields from the intent.
 * The spinner listeners keep productType and inOutType in step with the selected names. Product
 * type 1 shows the extra network fields and makes them required. Submit runs validateInputs and,
 * if it passes, submitDevice sends a parameter map to the create or update path. A QR scan started
 * with request code 1 returns the device number through onActivityResult.
 */
package com.beltetia.client.activity.park_in;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qrcode.activity.MipcaActivityCapture;
import com.solnorix.admin.commons.text.SimpleTextWatcher;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.bean.park_in.CunsumerDeviceType;
import com.beltetia.client.bean.park_in.ParkDeviceType;
import com.beltetia.client.bean.park_in.ParkInData;
import com.beltetia.client.bean.park_in.ParkInDeviceItem;
import com.beltetia.client.task.park.DevAppCreateTask;

import java.util.HashMap;

/**
 * 绑定入园设备
 */
public class ParkDeviceBandActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.park_name)
    TextView mParkName;
    @Bind(R.id.park_id)
    TextView mParkId;
    @Bind(R.id.contact_people)
    TextView mContactPeople;
    @Bind(R.id.contact_people_phone)
    TextView mContactPeoplePhone;
    @Bind(R.id.park_address)
    TextView mParkAddress;
    @Bind(R.id.spinner_product)
    Spinner mProductType;
    @Bind(R.id.et_device_id)
    EditText mEtDeviceId;
    @Bind(R.id.btn_scan_qr)
    Button mBtnScan;
    @Bind(R.id.ll_consume_type)
    View mLayoutSaleType;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;
    @Bind(R.id.ed_logic_code)
    EditText mEtLogicCode;
    @Bind(R.id.et_device_ip1)
    EditText mEtDeviceIp1;
    @Bind(R.id.et_device_ip2)
    EditText mEtDeviceIp2;
    @Bind(R.id.et_device_ip3)
    EditText mEtDeviceIp3;
    @Bind(R.id.et_device_ip4)
    EditText mEtDeviceIp4;
    @Bind(R.id.et_port_code)
    EditText mEtPort;
    @Bind(R.id.spinner_inout_type)
    Spinner mInOutType;

    /**
     * Park read from the required "ParkInData" extra. Its id goes into every submit and into the
     * edit-success navigation.
     */
    private ParkInData parkData = null;
    /**
     * Set only in edit mode. Its id is what turns a submit into an update of that record.
     */
    private ParkInDeviceItem deviceItem;

    /**
     * Device type code taken from ParkDeviceType.getTypes(). The value 1 switches on the
     * consumption fields in the listener, in validation and in the submitted map.
     */
    private int productType = 1;
    private ArrayAdapter<String> productAdapter;
    /**
     * Entry or exit code from CunsumerDeviceType.getTypes(). The value 0 means nothing is chosen,
     * and validation rejects it for type 1.
     */
    private int inOutType = 0;
    private ArrayAdapter<String> inOutAdapter;
    private boolean firstInOutSelection = true;
    private boolean isModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_park_device_band);

        // Views must be bound before initTitleBar and the listeners use them. Listeners are
        // attached before loadIntentData so the spinner selections it makes reach them.
        ButterKnife.bind(this);
        initTitleBar();
        bindListeners();
        loadIntentData();
    }

    private void loadIntentData() {
        Intent intent = getIntent();

        // The "ParkInData" extra is required: every line below dereferences parkData without a
        // null check.
        parkData = (ParkInData) intent.getSerializableExtra("ParkInData");
        isModify = intent.getBooleanExtra("isModify", false);

        //园区信息
        mParkName.setText(parkData.getName());
        mParkId.setText(String.format(getString(R.string.park_id_format), String.valueOf(parkData.getId())));
        mContactPeople.setText(StringUtils.concat(getString(R.string.sale_contact), parkData.getContactName()));

        // Prefers the mobile number and falls back to the contact phone only when the mobile
        // number is null or empty.
        String number = parkData.getContactMobile();
        if (TextUtils.isEmpty(number)) {
            number = parkData.getContactPhone();
        }

        mContactPeoplePhone.setText(StringUtils.concat(getString(R.string.call_phones), number));
        mParkAddress.setText(String.format(getString(R.string.park_address), parkData.getAddress()));
        //设备类型Spinner
        initProductSpinner();
        //出入口类型Spinner初始化
        initInOutSpinner();

        //如果修改的话，初始化设备数据
        if (isModify) {
            // Edit mode without a "ParkInDevice" extra keeps the empty form, but isModify still
            // sends the submit to the update path.
            deviceItem = (ParkInDeviceItem) intent.getSerializableExtra("ParkInDevice");
            if (deviceItem != null) {
                fillDeviceFields();
            }
        }

    }

    /**
     * Copies the stored device into the form. The product spinner is selected by its display name
     * and then made non-clickable, so the device type cannot be changed while editing.
     */
    private void fillDeviceFields() {
        productType = deviceItem.type;
        String name = ParkDeviceType.getName(deviceItem.type);
        mProductType.setSelection(productAdapter.getPosition(name), true);
        mProductType.setClickable(false);

        mEtDeviceId.setText(deviceItem.deviceNo);

        //消费数据
        mEtLogicCode.setText(String.valueOf(deviceItem.deviceId));

        String ip = deviceItem.deviceIp;
        if (ip != null && ip.contains(".")) {
            String[] ips = ip.split("\\.");
            if (ips.length == 4) {
                mEtDeviceIp1.setText(ips[0]);
                mEtDeviceIp2.setText(ips[1]);
                mEtDeviceIp3.setText(ips[2]);
                mEtDeviceIp4.setText(ips[3]);
            }
        }

        mEtPort.setText(String.valueOf(deviceItem.devicePort));

        // inOutType is set directly as well as through the spinner, so the stored flag is kept
        // even if the listener does not fire.
        inOutType = deviceItem.flag;
        String typeName = CunsumerDeviceType.getName(deviceItem.flag);
        mInOutType.setSelection(inOutAdapter.getPosition(typeName), true);

    }

    /**
     * 入园设备类型Spinner
     */
    private void initProductSpinner() {
        // The position of each display name must match the same index in
        // ParkDeviceType.getTypes(), because the listener maps a position to a type through that
        // array.
        productAdapter = new ArrayAdapter<String>(this, R.layout.spinner_style_normal,
                ParkDeviceType.getNames());

        productAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mProductType.setAdapter(productAdapter);
        // Starts on the first entry. The selection listener then derives productType from it.
        mProductType.setSelection(0);
    }

    /**
     * 出入口类型Spinner
     */
    private void initInOutSpinner() {
        // The names must line up index for index with CunsumerDeviceType.getTypes(), which the
        // listener reads by position.
        inOutAdapter = new ArrayAdapter<String>(this, R.layout.spinner_style_normal,
                CunsumerDeviceType.getNames());
        inOutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mInOutType.setAdapter(inOutAdapter);
        mInOutType.setSelection(0);
    }

    private void bindListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                finish();
            }
        });

        mProductType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the chosen position to its type code. Any code other than 1 hides the
                // consumption layout, and validateInputs and submitDevice then skip those fields.
                productType = ParkDeviceType.getTypes()[position];

                if (productType == 1) {
                    //消费机
                    mLayoutSaleType.setVisibility(View.VISIBLE);
                } else {
                    mLayoutSaleType.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logDebug("onNothingSelected");
            }
        });

        //出入口类型Spinner
        mInOutType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // On the first delivered selection the item view is hidden and then shown again
                // right away. After that first call, only the VISIBLE step and the type update
                // run.
                if (firstInOutSelection) {
                    view.setVisibility(View.INVISIBLE);
                    firstInOutSelection = false;
                }

                view.setVisibility(View.VISIBLE);
                inOutType = CunsumerDeviceType.getTypes()[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Resets to the unset value, so a type-1 submit is blocked until an entry or exit
                // type is chosen.
                inOutType = 0;
            }
        });
        //提交按钮
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless every check passes. Each failed check has already shown
                // its own toast.
                if (validateInputs()) {
                    submitDevice();
                }
            }
        });

        //跳转到扫描界面
        mBtnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    Intent intent = new Intent(ParkDeviceBandActivity.this,
                            MipcaActivityCapture.class);
                    // Request code 1 must match the check in onActivityResult, or the scanned
                    // value is ignored.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 1);
                } catch (Exception ex) {
                    Toast.makeText(ParkDeviceBandActivity.this,
                            getString(R.string.error_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Only the first three fields get a watcher, because the fourth has no next field to move
        // to.
        mEtDeviceIp1.addTextChangedListener(new IpSegmentWatcher(0));
        mEtDeviceIp2.addTextChangedListener(new IpSegmentWatcher(1));
        mEtDeviceIp3.addTextChangedListener(new IpSegmentWatcher(2));
    }

    /**
     * Returns false at the first failed check after showing its toast. The device number is always
     * required. The logic code, IP, port and entry or exit type are checked only for product type
     * 1.
     */
    private boolean validateInputs() {
        boolean result = false;
        String productId = mEtDeviceId.getText().toString();

        if (TextUtils.isEmpty(productId)) {
            showToast(R.string.device_ip_null);
            return result;
        }

        if (productType == 1) {
            String consumeNumber = mEtLogicCode.getText().toString();
            if (TextUtils.isEmpty(consumeNumber)) {
                showToast(R.string.logic_code_null);
                return result;
            }

            try {
                // Non-numeric input throws NumberFormatException, which falls into the catch and
                // shows the same error as an out-of-range value. The accepted range is 0 to 255.
                int number = Integer.parseInt(consumeNumber);
                if (number < 0 || number > 255) {
                    showToast(R.string.logic_code_error);
                    return result;
                }
            } catch (Exception e) {
                showToast(R.string.logic_code_error);
                return result;
            }

            String ip1 = mEtDeviceIp1.getText().toString();
            String ip2 = mEtDeviceIp2.getText().toString();
            String ip3 = mEtDeviceIp3.getText().toString();
            String ip4 = mEtDeviceIp4.getText().toString();

            if (TextUtils.isEmpty(ip1) || TextUtils.isEmpty(ip2) ||
                    TextUtils.isEmpty(ip3) || TextUtils.isEmpty(ip4)) {
                showToast(R.string.ip_null);
                return result;
            }

            try {
                int ip1Num = Integer.parseInt(ip1);
                int ip2Num = Integer.parseInt(ip2);
                int ip3Num = Integer.parseInt(ip3);
                int ip4Num = Integer.parseInt(ip4);

                if (ip1Num < 0 || ip1Num > 255 ||
                        ip2Num < 0 || ip2Num > 255 ||
                        ip3Num < 0 || ip3Num > 255 ||
                        ip4Num < 0 || ip4Num > 255) {
                    showToast(R.string.ip_error);
                    return result;
                }

            } catch (Exception e) {
                showToast(R.string.ip_error);
                return result;
            }


            String devicePort = mEtPort.getText().toString();
            if (TextUtils.isEmpty(devicePort)) {
                showToast(R.string.port_null);
                return result;
            }

            try {
                int port = Integer.parseInt(devicePort);
                // Accepts 1025 to 9999. For example, 1024 and 10000 are rejected, and 8080 passes.
                if (port <= 1024 || port > 9999) {
                    showToast(R.string.port_error);
                    return result;
                }
            } catch (Exception e) {
                showToast(R.string.port_error);
                return result;
            }

            if (inOutType == 0) {
                showToast(R.string.in_out_type_null);
                return result;
            }
        }

        result = true;
        return result;
    }

    /**
     * Builds the request from the current field text rather than from deviceItem, so edits made on
     * screen are what get sent. deviceId and devicePort go as strings, while type and flag go as
     * ints.
     */
    private void submitDevice() {
        HashMap<String, Object> param = new HashMap<String, Object>();
        // An "id" key is added only when editing a loaded device. It pairs with the update path
        // below.
        if (isModify && deviceItem != null) {
            param.put("id", deviceItem.id);
        }
        param.put("parkId", parkData.getId());
        param.put("deviceNo", mEtDeviceId.getText().toString());
        param.put("type", productType);
        if (productType == 1) {
            param.put("deviceId", mEtLogicCode.getText().toString());
            String ip1 = mEtDeviceIp1.getText().toString();
            String ip2 = mEtDeviceIp2.getText().toString();
            String ip3 = mEtDeviceIp3.getText().toString();
            String ip4 = mEtDeviceIp4.getText().toString();

            param.put("deviceIp", ip1 + "." + ip2 + "." + ip3 + "." + ip4);
            param.put("devicePort", mEtPort.getText().toString());
            param.put("flag", inOutType);
        }

        new DevAppCreateTask(this) {
            @Override
            protected void onSucceed(Void result) {
                super.onSucceed(result);
                // After an update, the device list for the same park is reopened with CLEAR_TOP,
                // which clears the activities above it in the back stack. After a create, this
                // screen just closes.
                if (isModify) {
                    showToast(R.string.update_device_succ);
                    Intent intent = new Intent(ParkDeviceBandActivity.this, ParkInDeviceListActivity.class);
                    intent.putExtra("parkId", parkData.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    showToast(R.string.band_device_succ);
                }
                finish();
            }

            @Override
            public String getRemoteServiceAPIUrl() {
                // The same isModify flag selects both the endpoint and the success behaviour.
                return isModify ? "/mobile/devapp/update" : "/mobile/devapp/create";
            }
        }.execute(new HttpTask(param));
    }

    private void initTitleBar() {
        // Looks the views up again and assigns them to the same fields that ButterKnife already
        // set, then sets the title and shows the back button.
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.device_band);

        mBackImageView = (ImageView) findViewById(R.id.backImageView);
        mBackImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 收起键盘
     */
    private void hideKeyboard() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as is.
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(
                    focus.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan from this screen's request (code 1) fills the device number,
        // taken from the "result" extra.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Bundle bundle = data.getExtras();
            mEtDeviceId.setText(bundle.getString("result"));
        }
    }

    /**
     * IP输入框自动跳转
     */
    class IpSegmentWatcher extends SimpleTextWatcher {

        /**
         * 0, 1 or 2 for the first three fields. Each selects the field that receives focus next.
         */
        private final int index;

        public IpSegmentWatcher(int index) {
            this.index = index;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 3) {
                // Focus is cleared from all four fields before the next one requests it. A watcher
                // created with any other index only clears focus.
                mEtDeviceIp1.clearFocus();
                mEtDeviceIp2.clearFocus();
                mEtDeviceIp3.clearFocus();
                mEtDeviceIp4.clearFocus();

                switch (index) {
                    case 0:
                        mEtDeviceIp2.requestFocus();
                        break;
                    case 1:
                        mEtDeviceIp3.requestFocus();
                        break;
                    case 2:
                        mEtDeviceIp4.requestFocus();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
