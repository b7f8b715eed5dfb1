/*
 * Collects a parking lot's details in a form and sends them to the server. It either creates a new
 * lot or, when started with the "isModify" extra, edits the ParkInData passed in the intent.
 * onCreate binds the views, loads resources and the current location, wires the listeners and, in
 * modify mode, pre-fills the fields. A photo picked for one of three slots is shown at once and
 * uploaded, and the returned URL goes into photoUrls; a name check runs when the name field loses
 * focus and updates nameAvailable. On submit, verify gates the form, constructParam builds the
 * request map or returns null, and onSubmit posts it with ParkCreateTask.
 */
package com.beltetia.client.activity.park_in;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.callback.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.location.CurrentLocation;
import com.solnorix.map.activity.WLAddressCollectionActivity;
import com.solnorix.model.AddressComponent;
import com.solnorix.model.JsonHelper;
import com.solnorix.picture.PictureHelper;
import com.solnorix.utils.LogUtil;
import com.solnorix.validation.form.annotations.NotEmpty;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseSubmitActivity;
import com.beltetia.client.bean.ImageType;
import com.beltetia.client.bean.park_in.ParkInData;
import com.beltetia.client.picture2.ProfileImagePicker;
import com.beltetia.client.task.park.ParkCreateTask;
import com.beltetia.client.task.park.ParkExistsTask;
import com.beltetia.client.task.park.ParkPhotoUploadTask;
import com.beltetia.client.util2.RegexUtils;
import com.beltetia.client.util2.StatClickListener;
import com.beltetia.client.util2.SystemDefinedUploadFileType;
import com.beltetia.client.view.RegionSelector;
import com.beltetia.wllocation.WLLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc: 停车场信息采集
 */
public class ParkInfoCollectionActivity extends BaseSubmitActivity {
    @Bind(R.id.et_park_name)
    @NotEmpty(messageId = R.string.park_not_null_park_name, order = 1)
    EditText mEtParkName;
    //使用位置地址
    @Bind(R.id.uses_location_add)
    TextView mBtnUseLocateAddress;
    //使用其他地址
    @Bind(R.id.uses_other_add)
    TextView mBtnUseOtherAddress;
    //地址省市区选择器
    @Bind(R.id.regionSelector)
    RegionSelector mRegionSelector;
    //联系人
    @Bind(R.id.et_contactor)
    @NotEmpty(messageId = R.string.hint_input_contact, order = 2)
    EditText mEtContactor;
    //联系人手机
    @Bind(R.id.et_contactor_phone)
    @NotEmpty(messageId = R.string.hint_input_phone, order = 3)
    EditText mEtContactorPhone;
    //定位地址
    @Bind(R.id.et_address)
    @NotEmpty(messageId = R.string.parkAddressNull, order = 4)
    EditText mEtAddress;
    //停车场联系方式可为空
    @Bind(R.id.et_contactor_tel)
    EditText mEtContactorTel;
    //停车场类型
    @Bind(R.id.et_park_type)
    @NotEmpty(messageId = R.string.park_not_null_type, order = 5)
    TextView mEtType;
    //合作方式
    @Bind(R.id.park_type)
    @NotEmpty(messageId = R.string.park_not_null_cooperation, order = 6)
    TextView mParkType;
    //停车场说明
    @Bind(R.id.et_park_introduce)
    @NotEmpty(messageId = R.string.park_not_null_introduce, order = 7)
    EditText mEtParkDescription;
    //照片
    @Bind(R.id.img_park_home_page)
    ImageView mHomePage;
    @Bind(R.id.img_park_shop_sign)
    ImageView mShopSign;
    @Bind(R.id.img_park_indoor_scene)
    ImageView mIndoorScene;
    //内容布局
    @Bind(R.id.content_view)
    LinearLayout mContentView;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;
    //返回
    @Bind(R.id.backImageView)
    ImageView mBackImageView;

    //合作方式集合
    private List<String> cooperationNames;
    /**
     * Filled only by loadParkData, from the stored comma-separated business type.
     */
    protected List<String> businessTypes = new ArrayList<String>();

    private WLLocation location;
    /**
     * In modify mode this holds the "images" extra; constructParam rebuilds it from the non-empty
     * photo slots.
     */
    private List<String> imageUrlList = new ArrayList<String>();
    /**
     * Slot 0 is the home page photo, 1 the shop sign and 2 the indoor scene. uploadImage,
     * loadParkData and ParkPhotoUrls all rely on this order.
     */
    private String[] photoUrls = new String[3];
    /**
     * Current address with its province, city and county names removed; it is computed once in
     * initViews.
     */
    private String formattedAddress = "";
    private String parkTypeName = "";
    /**
     * Last selection returned by ParkTypeActivity, sent back to that screen as "park_type_num"
     * when it is opened again.
     */
    private int[] parkTypeNums = null;
    /**
     * -1 means no cooperation mode is chosen; verify rejects any negative value.
     */
    private int cooperationValue = -1;
    /**
     * A true value makes verify refuse the submit with the name-exists message. It starts as true,
     * so a new lot can only be submitted after a name check has set it to false.
     */
    private boolean nameAvailable = true;
    /**
     * Set only when verify passes. In modify mode, the name-check callback uses it to resubmit.
     */
    private boolean readyToSubmit = false;
    private ProfileImagePicker imagePicker;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    protected String[] parkTypeNames;

    /**
     * Read from the "isModify" extra. It selects the title, the pre-fill, the name-check rules,
     * the confirm dialog and the update URL.
     */
    private boolean modifyMode;
    private ParkInData parkInData;
    /**
     * In modify mode, "collectLogistics" makes a successful save return RESULT_OK instead of
     * opening OpenedParks.
     */
    private String fromPage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_info_collection);
        // The views must be bound first, because initViews and bindListeners dereference the bound
        // fields.
        ButterKnife.bind(this);
        initViews();
        bindListeners();

        //是否是修改停车场模式
        modifyMode = getIntent().getBooleanExtra("isModify",
                false
        );
        fromPage = getIntent().getStringExtra("from");
        // loadParkData runs after initViews because it needs cooperationNames, imageLoader and
        // displayOptions, which initViews sets up.
        if (modifyMode) {
            loadParkData();
            mTitle.setText(R.string.info_coll_park_detail);
        } else {
            mTitle.setText(R.string.info_coll_park_info);
        }

        initImagePicker();
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // MY_CACHE_FOLDER is a static field, so this assignment changes the cache folder for every
        // user of PictureHelper in the process.
        PictureHelper.MY_CACHE_FOLDER = PictureHelper.CACHE_FOLDER;
        imagePicker = new ProfileImagePicker(ParkInfoCollectionActivity.this);
        imagePicker.setListener(new ProfileImagePicker.OnImageSelectedListener() {
            @Override
            public void onImageSelected(ImageType type, final String imagePath) {
                switch (type) {
                    case PARK_IN_HOME_PAGE:
                        imageLoader.displayImage("file://" + imagePath, mHomePage,
                                displayOptions
                        );
                        break;
                    case PARK_IN_SHOP_SIGN:
                        imageLoader.displayImage("file://" + imagePath, mShopSign,
                                displayOptions
                        );
                        break;
                    case PARK_IN_INDOOR_SCENE:
                        imageLoader.displayImage("file://" + imagePath, mIndoorScene,
                                displayOptions
                        );
                        break;
                    default:
                        break;
                }
                // The upload starts for every picked image, whatever its type; only the three park
                // types store a URL afterwards.
                uploadImage(imagePath, type);
            }
        });
    }

    /**
     * 上传图片
     */
    private void uploadImage(String path, final ImageType imageType) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        File file = new File(path);
        paramsMap.put("file", file);
        // The file type comes from the part after the first "&" in the file name. For "a&b.jpg",
        // "b.jpg" goes to fromFilePath; a name with no "&" sends no "type" parameter.
        String[] strArray = file.getName().split("&");
        if (strArray.length > 1) {
            paramsMap.put("type",
                    SystemDefinedUploadFileType.fromFilePath(strArray[1]).name()
            );
        }
        // The task delivers the server's URL string to onSucceed, which routes it through
        // onUrlReady.
        new ParkPhotoUploadTask(ParkInfoCollectionActivity.this) {
            @Override
            protected void onSucceed(String result) {
                final String url = result;
                onUrlReady(url);
            }

            protected void onUrlReady(final String url) {
                // The parent's onSucceed runs before the URL is stored. A new upload for the same
                // slot overwrites the earlier URL.
                super.onSucceed(url);

                switch (imageType) {
                    case PARK_IN_HOME_PAGE:
                        photoUrls[0] = url;
                        break;
                    case PARK_IN_SHOP_SIGN:
                        photoUrls[1] = url;
                        break;
                    case PARK_IN_INDOOR_SCENE:
                        photoUrls[2] = url;
                        break;
                    default:
                        break;
                }
            }
        }.executeWithParams(paramsMap);
    }

    /**
     * 装载停车场数据
     */
    private void loadParkData() {
        parkInData = new ParkInData();
        parkInData = (ParkInData) getIntent().getSerializableExtra("ParkInData");
        if (parkInData != null) {
            mEtParkName.setText(parkInData.getName());

            mEtAddress.setText(parkInData.getAddress());

            mRegionSelector.setPid(parkInData.getProvinceId());
            mRegionSelector.setCid(parkInData.getCityId());
            mRegionSelector.setCntid(parkInData.getCountyId());

            mEtContactorPhone.setText(parkInData.getContactMobile());
            mEtContactorTel.setText(parkInData.getContactPhone());
            mEtContactor.setText(parkInData.getContactName());

            // Coordinates are kept only when both are strictly positive; otherwise location stays
            // as it was and constructParam may fall back to the current position.
            double lat = parkInData.getLat();
            double lng = parkInData.getLng();
            if (lat > 0.0 && lng > 0.0) {
                if (location == null) {
                    location = new WLLocation();
                }
                location.setLatitude(lat);
                location.setLongitude(lng);
            }
            mEtParkDescription.setText(parkInData.getDescription());

            String businessType = parkInData.getBusinessType();
            mEtType.setText(businessType);

            // Splits on commas and drops empty pieces, so "A,,B" gives [A, B] and a value without
            // commas is added whole.
            if (!TextUtils.isEmpty(businessType)) {
                if (businessType.contains(",")) {
                    String[] strArray = businessType.split(",");
                    for (int i = 0; i < strArray.length; i++) {
                        if (!TextUtils.isEmpty(strArray[i])) {
                            businessTypes.add(strArray[i]);
                        }
                    }
                } else {
                    businessTypes.add(businessType);
                }
            }
            // A stored value of 1 shows the first name, 2 the second, and so on; a value of 0 also
            // shows the first name.
            cooperationValue = parkInData.getSymbiosis();
            if (cooperationValue >= 1) {
                mParkType.setText(cooperationNames.get(cooperationValue - 1));
            } else {
                mParkType.setText(cooperationNames.get(cooperationValue));
            }

            // The image URLs fill the photo slots in list order. Index 0 goes to the home page
            // view, 1 to the shop sign, and any later index to the indoor scene view; empty
            // entries are stored but not displayed.
            if (getIntent().hasExtra("images")) {
                imageUrlList.clear();
                imageUrlList = getIntent().getStringArrayListExtra("images");
                if (!imageUrlList.isEmpty()) {
                    for (int i = 0; i < imageUrlList.size(); i++) {
                        photoUrls[i] = imageUrlList.get(i);
                        if (!TextUtils.isEmpty(photoUrls[i])) {
                            if (i == 0) {
                                imageLoader.displayImage(photoUrls[i], mHomePage, displayOptions);
                            } else if (1 == i) {
                                imageLoader.displayImage(photoUrls[i], mShopSign, displayOptions);
                            } else {
                                imageLoader.displayImage(photoUrls[i], mIndoorScene, displayOptions);
                            }
                        }
                    }
                }
            }
        }
    }

    private void initViews() {
        mBackImageView.setVisibility(View.VISIBLE);

        // Loaded here but not read anywhere else in this class.
        parkTypeNames = getResources().getStringArray(R.array.typePark);

        // The province, city and county names are stripped from the address because the region
        // selector already holds them. For example, "P1C1D1 Road 5" with province "P1", city "C1"
        // and county "D1" becomes " Road 5".
        AddressComponent address = CurrentLocation.getValidLocation();
        if (address != null) {
            formattedAddress = address.getFormattedAddress();
            if (!TextUtils.isEmpty(address.getProvince())) {
                formattedAddress = formattedAddress.replace(address.getProvince(), "");
            }
            if (!TextUtils.isEmpty(address.getCity())) {
                formattedAddress = formattedAddress.replace(address.getCity(), "");
            }
            if (!TextUtils.isEmpty(address.getCounty())) {
                formattedAddress = formattedAddress.replace(address.getCounty(), "");
            }
        }

        // Position i in this array matches position i in R.array.park_cooperation_value; the popup
        // and loadParkData both rely on that.
        cooperationNames = Arrays.asList(
                getResources().getStringArray(R.array.park_cooperation_name));

        imageLoader = ImageLoader.getInstance();
        // Missing or failed images fall back to the thumbnails drawable; a corner radius of 0
        // draws square corners.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.thumbnails)
                .showImageOnFail(R.drawable.thumbnails)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    private void bindListeners() {
        mBackImageView.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                finish();
            }
        });
        mBtnUseLocateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text comes from the snapshot taken in initViews, while the coordinates below
                // are read again now, so the two can differ if the location changed in between.
                mEtAddress.setText(formattedAddress);

                AddressComponent address = CurrentLocation.getValidLocation();
                if (address != null) {
                    location = new WLLocation();
                    location.setLatitude(address.getLatitude());
                    location.setLongitude(address.getLongitude());
                    location.setAddress(address.getFormattedAddress());

                }
            }
        });

        mBtnUseOtherAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用其他地址
                Intent intent = new Intent(ParkInfoCollectionActivity.this,
                        WLAddressCollectionActivity.class
                );
                // Request code 17 is handled in onActivityResult, which takes the picked
                // WLLocation and its address.
                startActivityForResult(intent,
                        17);
            }
        });

        mEtType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParkInfoCollectionActivity.this,
                        ParkTypeActivity.class
                );
                // The previous selection is sent only when one exists.
                if (parkTypeNums != null && parkTypeNums.length > 0) {
                    intent.putExtra("park_type_num", parkTypeNums);
                }
                // Request code 10000 is handled in onActivityResult, which reads "park_type" and
                // "park_type_num".
                startActivityForResult(intent, 10000);
            }
        });

        //选择合作方式
        mParkType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden first so it does not cover the full-screen popup.
                boolean isOpen = inputManager.isActive();
                if (isOpen) {
                    // 隐藏软键盘
                    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                View view = View.inflate(ParkInfoCollectionActivity.this,
                        R.layout.popup_park_type, null
                );
                // Passing true makes the popup focusable, so it takes touches and the back key
                // while shown.
                final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                View contentView = view.findViewById(R.id.content_view);
                LinearLayout typeListView = (LinearLayout) view.findViewById(R.id.park_type_list);
                for (int i = 0; i < cooperationNames.size(); i++) {
                    final String typeName = cooperationNames.get(i);
                    final TextView typeView = (TextView) View.inflate(
                            ParkInfoCollectionActivity.this,
                            R.layout.simple_spinner_text, null
                    );
                    typeView.setText(typeName);
                    typeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    typeView.setGravity(Gravity.CENTER);
                    // The index is captured per row so each click maps to its own entry in
                    // park_cooperation_value. For example, tapping the second row sets
                    // cooperationValue to that array's second value.
                    final int index = i;
                    typeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mParkType.setText(typeView.getText().toString());
                            int[] cooperationValues = getResources().getIntArray(
                                    R.array.park_cooperation_value
                            );
                            if (index < cooperationNames.size()) {
                                cooperationValue = cooperationValues[index];
                            }
                            popupWindow.dismiss();
                        }
                    });
                    typeListView.addView(typeView);
                    // No divider is added after an entry whose text equals the last name, so the
                    // list ends without a divider.
                    if (cooperationNames.get(cooperationNames.size() - 1).equals(
                            typeName
                    )) {
                        continue;
                    }
                    ImageView divider = new ImageView(ParkInfoCollectionActivity.this);
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout
                            .LayoutParams.MATCH_PARENT, 2));
                    divider.setBackgroundColor(getResources().getColor(R.color.note));
                    typeListView.addView(divider);
                }
                // Tapping the popup's own content area, outside the list rows, also closes it.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

                //点击弹窗外部可关闭
                popupWindow.setOutsideTouchable(true);
                //实例一个透明的ColorDrawable
                ColorDrawable dw = new ColorDrawable(0x000000);
                //设置弹窗的背景
                popupWindow.setBackgroundDrawable(dw);
                //显示弹窗
                popupWindow.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
            }
        });

        mEtParkName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 如果获得焦点，则不需要检查
                if (hasFocus) {
                    return;
                }
                // In modify mode, the server check is skipped while the name still equals the
                // stored one, so a lot keeps its own name.
                if (modifyMode) {
                    if (!parkInData.getName().equals(mEtParkName.getText().toString())) {
                        checkParkNameExists();
                    }
                } else {
                    checkParkNameExists();
                }
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing an existing lot asks for confirmation first; the left button only logs,
                // and the right button submits.
                if (modifyMode) {
                    DialogParams params = new DialogParams("",
                            getString(R.string.confirm_saving), DialogLevel.ALERT,
                            getString(R.string.cancel),
                            getString(R.string.change_save)
                    );
                    params.leftBtnColor = getResources().getColor(R.color.color_MC2);
                    params.rightBtnClolr = getResources().getColor(R.color.color_AC1);
                    DialogBuilder.create(ParkInfoCollectionActivity.this,
                            params, new DialogClickListener() {
                                @Override
                                public void onLeftBtnClick(
                                        CommonDialog dlg, View view
                                ) {
                                    LogUtil.logDebug("onLeftBtnClick");
                                }

                                @Override
                                public void onRightBtnClick(
                                        CommonDialog dlg, View view
                                ) {
                                    performSubmit();
                                }
                            }
                    ).show();
                } else {
                    performSubmit();
                }
            }

        });

        // 照片
        mHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result comes back through onActivityResult and then the listener
                // set in initImagePicker.
                imagePicker.showChooser(ImageType.PARK_IN_HOME_PAGE);
            }
        });
        mShopSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.showChooser(ImageType.PARK_IN_SHOP_SIGN);
            }
        });
        mIndoorScene.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.showChooser(ImageType.PARK_IN_INDOOR_SCENE);
            }
        });
    }

    @Override
    protected boolean verify() {
        // 检查停车名称唯一性
        if (!modifyMode) {
            if (nameAvailable) {
                ToastHelper.getInstance().show(R.string.park_name_exists);
                return false;
            }
        } else {
            if (!parkInData.getName().equals(mEtParkName.getText().toString()) && nameAvailable) {
                checkParkNameExists();
                return false;
            } else {
                // An unchanged name, or a passed check, clears the flag so later code paths treat
                // the name as free.
                nameAvailable = false;
            }
        }
        // 省市区校验
        if (mRegionSelector.getCid() < 1000) {
            Toast.makeText(this, R.string.addressNull, Toast.LENGTH_LONG).show();
            return false;
        }
        // 检查联系人电话格式与合作方式
        final String contactorPhone = mEtContactorPhone.getText().toString();
        final String contactorTel = mEtContactorTel.getText().toString();

        if (TextUtils.isEmpty(contactorPhone)) {
            mEtContactorPhone.setError(getString(R.string.mobileNumNull));
            mEtContactorPhone.requestFocus();
            return false;
        }
        // The mobile number is required and must match RegexUtils.isMobile; the landline is
        // checked only when it is filled in.
        if (!RegexUtils.isMobile(contactorPhone)) {
            mEtContactorPhone.setError(getString(R.string.mobileNumError));
            mEtContactorPhone.requestFocus();
            return false;
        }
        if (!TextUtils.isEmpty(contactorTel) && !RegexUtils.isLandline(contactorTel)) {
            mEtContactorTel.setError(getString(R.string.telNumError));
            mEtContactorTel.requestFocus();
            return false;
        }
        //联系人姓名不能为纯数字
        if (TextUtils.isDigitsOnly(mEtContactor.getText().toString())) {
            mEtContactor.setError(getString(R.string.park_account_name_not_all_numbs));
            mEtContactor.requestFocus();
            return false;

        }
        //合作方式判空校验
        if (cooperationValue < 0) {
            Toast.makeText(this, R.string.park_in_cooperation_null, Toast.LENGTH_LONG).show();
            return false;
        }

        // 设置提交标志
        readyToSubmit = true;
        return true;
    }

    @Override
    protected Map<String, Object> constructParam() {
        // If no location was picked or loaded, the current position is used. If that is also
        // missing, "lng" and "lat" are left out of the request.
        if (location == null) {
            AddressComponent address = CurrentLocation.getValidLocation();
            if (address != null) {
                location = new WLLocation();
                location.setLatitude(address.getLatitude());
                location.setLongitude(address.getLongitude());
                location.setAddress(address.getFormattedAddress());
            }
        }

        // The landline goes under "contactPhone" and the mobile under "contactMobile", matching
        // the fields loadParkData reads back.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("name", mEtParkName.getText().toString());
        params.put("businessType", mEtType.getText().toString());
        params.put("contactName", mEtContactor.getText().toString());
        params.put("contactPhone", mEtContactorTel.getText().toString());
        params.put("contactMobile", mEtContactorPhone.getText().toString());
        params.put("desc", mEtParkDescription.getText().toString());
        //合作方式
        params.put("symbiosis", cooperationValue);
        //地址
        params.put("provinceId", mRegionSelector.getPid());
        params.put("cityId", mRegionSelector.getCid());
        params.put("countyId", mRegionSelector.getCntid());
        //定位
        if (location != null) {
            params.put("lng", location.getLongitude());
            params.put("lat", location.getLatitude());
        }
        params.put("address", mEtAddress.getText().toString());

        // Every slot must have a URL. The first empty slot shows its own toast and returns null:
        // with the home page set but the shop sign empty, the sign toast shows and the indoor
        // scene is not checked.
        imageUrlList.clear();
        for (int i = 0; i < photoUrls.length; i++) {
            if (!TextUtils.isEmpty(photoUrls[i])) {
                imageUrlList.add(photoUrls[i]);
                continue;
            }
            switch (i) {
                case 0:
                    ToastHelper.getInstance().makeText(this.getString(R.string.photoNull_parkHomePage)).show();
                    return null;
                case 1:
                    ToastHelper.getInstance().makeText(this.getString(R.string.photoNull_parkSign)).show();
                    return null;
                case 2:
                    ToastHelper.getInstance().makeText(this.getString(R.string.photoNull_parkScenery)).show();
                    return null;
                default:
                    return null;
            }
        }
        // Gson writes the three URLs under keys "1", "2" and "3", in slot order, and the resulting
        // JSON string is sent as "images".
        ParkPhotoUrls urls = new ParkPhotoUrls(photoUrls);
        params.put("images", JsonHelper.getInstance().toJson(urls));
        return params;
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        Map<String, Object> params = constructParam();
        // A null map means a photo was missing; the toast is already shown and no request is sent.
        if (params != null) {
            if (modifyMode && parkInData != null) {
                params.put("id", parkInData.getId());
            }
            ParkCreateTask parkCreateTask = new ParkCreateTask(this) {
                @Override
                public String getRemoteServiceAPIUrl() {
                    // Modify mode posts to the update endpoint; creation keeps the task's default
                    // URL.
                    return modifyMode ? "/mobile/park/update" : super.getRemoteServiceAPIUrl();
                }

                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    if (modifyMode) {
                        showToast(R.string.modifySuccess);
                    } else {
                        showToast(R.string.submit_succeed);
                    }
                    // 回到已开通停车场页面
                    if (modifyMode) {
                        if (!TextUtils.isEmpty(fromPage) && "collectLogistics".equals
                                (fromPage)) {
                            setResult(RESULT_OK);
                        } else {
                            Intent it = new Intent(ParkInfoCollectionActivity.this,
                                    OpenedParks.class
                            );
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(it);
                        }
                    }
                    // The screen closes after any result delivered here, for a create or an
                    // update.
                    finish();
                }
            };
            parkCreateTask.executeWithParams(params);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        // Every result goes to the picker first, whatever its code, so that it can finish photo
        // selection.
        imagePicker.onActivityResult(requestCode, resultCode, result);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    if (result != null) {
                        location = (WLLocation) result.getSerializableExtra("data");
                        // The concatenated province, city and district names are removed only when
                        // they appear together in that order. For example, "P1C1D1 Road 5" becomes
                        // " Road 5", but an address that splits them is kept whole.
                        if (location != null && !TextUtils.isEmpty(location.getAddress())) {
                            mEtAddress.setText(location.getAddress().replace(StringUtils.concat(
                                    location.getProvince(), location.getCity(),
                                    location.getDistrict()
                            ), ""
                            ));
                            mEtAddress.setEnabled(true);
                        }
                    }
                    break;
                case 10000:
                    if (result != null) {
                        if (result.hasExtra("park_type")) {
                            parkTypeName = result.getStringExtra("park_type");
                            if (!TextUtils.isEmpty(parkTypeName)) {
                                mEtType.setText(parkTypeName);
                            } else {
                                mEtType.setText("");
                            }
                        }
                        // The type numbers are stored only so the next visit to ParkTypeActivity
                        // can receive them again.
                        if (result.hasExtra("park_type_num")) {
                            parkTypeNums = result.getIntArrayExtra("park_type_num");
                        }
                    }
                    break;
                default:
                    break;
            }
            // The parent sees only RESULT_OK results, and only after the cases above are handled.
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    /**
     * 检查停车场名称是否重复。
     */
    private void checkParkNameExists() {
        final String name = mEtParkName.getText().toString();
        // An empty name sets the field error and sends no request, so nameAvailable keeps its
        // previous value.
        if (TextUtils.isEmpty(name)) {
            mEtParkName.setError(getString(R.string.park_not_null_park_name));
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("name", name);
        // The task's Boolean result is treated as "the name exists": true keeps the submit blocked
        // and false allows it.
        ParkExistsTask checkTask = new ParkExistsTask(this) {
            @Override
            protected void onSucceed(Boolean result) {
                Boolean available = result;
                onNameChecked(available);
            }

            protected void onNameChecked(final Boolean available) {
                super.onSucceed(available);
                nameAvailable = available;
                if (modifyMode) {
                    // In modify mode, a free name after a passing verify submits at once,
                    // finishing the attempt that verify stopped to start this check.
                    if (!nameAvailable && readyToSubmit) {
                        performSubmit();
                    }
                }
                // A taken name puts focus back on the field and shows the exists error there.
                if (nameAvailable) {
                    mEtParkName.requestFocus();
                    mEtParkName.setError(getString(R.string.park_name_exists));
                }
            }
        };
        checkTask.execute(new HttpTask(params));
    }

    /**
     * Holds the three photo URLs only for Gson; the serialized names "1", "2" and "3" are the keys
     * the server receives.
     */
    private static class ParkPhotoUrls {
        @SerializedName("1")
        public String pic1;
        @SerializedName("2")
        public String pic2;
        @SerializedName("3")
        public String pic3;

        /**
         * At least three arguments are needed, because indexes 0 to 2 are read; extra arguments
         * are ignored.
         */
        public ParkPhotoUrls(String... urls) {
            pic1 = urls[0];
            pic2 = urls[1];
            pic3 = urls[2];
        }

        @Override
        public String toString() {
            return "PhotoUrlToGson{" +
                    "pic1='" + pic1 + '\'' +
                    ", pic2='" + pic2 + '\'' +
                    ", pic3='" + pic3 + '\'' +
                    '}';
        }
    }
}
