/*
 * Shows a form for opening or editing a park account: package and park pickers, owner details, an
 * SMS code, an ID check and three photos. Photos are chosen through ProfileImagePicker, shown at
 * once and uploaded at once, and each returned URL fills a fixed slot. Submission goes through the
 * BaseSubmitActivity flow: verify gates it, constructParam builds the request or returns null, and
 * onSubmit sends ParkOpenAccountTask. In modify mode, fields are prefilled from the intent extra
 * and locked, and the task posts to an update path instead. onCreate must bind views and create
 * the image loader before the saved data is displayed.
 */
package com.beltetia.client.activity.park_in;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.annotations.SerializedName;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.model.GsonUtils;
import com.solnorix.picture.PictureHelper;
import com.solnorix.validation.form.annotations.NotEmpty;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseSubmitActivity;
import com.beltetia.client.bean.ImageType;
import com.beltetia.client.bean.park_in.ParkInData;
import com.beltetia.client.bean.park_in.ParkInfo;
import com.beltetia.client.bean.park_in.ParkPackage;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.picture2.ProfileImagePicker;
import com.beltetia.client.task2.LocalUserIcCheckTask;
import com.beltetia.client.task.park.ParkOpenAccountTask;
import com.beltetia.client.task.park.ParkPhotoUploadTask;
import com.beltetia.client.task.park.SmsCodeTask;
import com.beltetia.client.util2.IdCardUtils;
import com.beltetia.client.util2.RegexUtils;
import com.beltetia.client.util2.StatClickListener;
import com.beltetia.client.util2.SystemDefinedUploadFileType;
import com.beltetia.wllocation.WLLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenParkActivity extends BaseSubmitActivity {

    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.et_park_package)
    TextView mParkPackage;
    /**
     * The order values give the sequence in which the NotEmpty checks are applied to these
     * required fields.
     */
    @NotEmpty(messageId = R.string.park_not_null_park_name, order = 1)
    @Bind(R.id.et_park_name)
    TextView mEtParkName;
    @NotEmpty(messageId = R.string.park_not_null_account_name, order = 2)
    @Bind(R.id.et_park_account_name)
    EditText mEtParkAccountName;
    @NotEmpty(messageId = R.string.park_not_null_account_phone, order = 3)
    @Bind(R.id.et_park_account_phone)
    EditText mEtParkAccountPhone;
    @Bind(R.id.et_CodeEditText)
    EditText mEtParkCode;
    @Bind(R.id.getVerificationCode)
    Button mBtVerificationCode;
    @Bind(R.id.code_relayout)
    RelativeLayout mRlVerificationCode;
    @NotEmpty(messageId = R.string.park_not_null_member_code, order = 4)
    @Bind(R.id.idEditText)
    EditText mEtParkMemberCode;
    @Bind(R.id.btn_CheckNameAndIdCard)
    Button mBtCheckNameAndIdCard;
    @NotEmpty(messageId = R.string.park_not_null_email, order = 5)
    @Bind(R.id.et_park_email)
    EditText mEtParkEmail;
    @NotEmpty(messageId = R.string.park_not_null_enterprise, order = 6)
    @Bind(R.id.et_enterprise_name)
    EditText mEtParkEnterprise;
    @NotEmpty(messageId = R.string.park_not_null_login_user_name, order = 7)
    @Bind(R.id.et_login_user_name)
    EditText mEtLoginUserName;
    @Bind(R.id.img_park_home_page)
    ImageView mBusLicence;
    @Bind(R.id.img_park_shop_sign)
    ImageView mIdcard;
    @Bind(R.id.img_park_indoor_scene)
    ImageView mPhoto;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Read once from the "isModify" intent extra. It decides the prefill in loadParkData, the
     * checks in verify, the park id and endpoint in onSubmit, and the screen opened after success.
     */
    private boolean isModify;

    /**
     * Starts as an empty instance and is replaced by the intent's serialized data in modify mode.
     * That data may be null, so onSubmit checks it before reading its id.
     */
    private ParkInData parkInData;

    protected String[] parkTypes;
    /**
     * Set only by the ID-check task's result. verify refuses a new submission until it is true.
     */
    private boolean memberChecked;
    protected List<String> businessTypes = new ArrayList<>();
    private WLLocation location;
    private ProfileImagePicker imagePicker;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * In modify mode this becomes the list taken from parkInData. constructParam clears it and
     * refills it with the non-empty slots before building the request.
     */
    private List<String> imageList = new ArrayList<String>();
    // Slots: 0 business licence, 1 ID card, 2 photo
    private String[] imagePaths = new String[3];
    /**
     * These keep their defaults of 0 and "" until a package is picked in onActivityResult, and are
     * sent as they stand in constructParam.
     */
    private long setMealId = 0;
    private String setMealName = "";
    private long setMealPrice = 0;
    private String setMealTime = "";
    /**
     * Runs for 60 seconds and ticks every second, so the code button counts down before it is
     * enabled again. It is a field so that the SMS error callbacks and onDestroy can cancel it.
     */
    private final CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, then the countdown suffix: at 59,400 ms left, 59400 / 1000 = 59
            // is shown.
            mBtVerificationCode.setText(StringUtils.concat(String.valueOf
                    (millisUntilFinished / 1000), getString(R.string.countdown_time)));
        }

        @Override
        public void onFinish() {
            mBtVerificationCode.setEnabled(true);
            mBtVerificationCode.setText(getString(R.string.getCode));
        }
    };

    /**
     * Stays 0 until a park is picked from the search screen. In modify mode onSubmit replaces it
     * with the saved data's id.
     */
    private long parkId = 0;
    /**
     * Request codes for the two picker screens. onActivityResult tells them apart by these values
     * after passing every result to the image picker.
     */
    private static final int REQUEST_PACKAGE_LIST = 1;
    private static final int REQUEST_PARK_LIST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_park);
        // Binding must come before initViews and loadParkData, because both write to the bound
        // views.
        ButterKnife.bind(this);
        isModify = getIntent().getBooleanExtra("isModify", false);
        // initViews creates imageLoader and displayOptions, so it must run before loadParkData,
        // which displays the saved images with them.
        initViews();
        initListeners();
        loadParkData();
        initImagePicker();
    }

    /**
     * Points PictureHelper's shared cache folder at CACHE_FOLDER, then creates the picker. The
     * listener previews a selected file in the ImageView for its type and passes it straight to
     * uploadImage.
     */
    private void initImagePicker() {
        PictureHelper.MY_CACHE_FOLDER = PictureHelper.CACHE_FOLDER;
        imagePicker = new ProfileImagePicker(this);
        imagePicker.setListener(new ProfileImagePicker.OnImageSelectedListener() {

            @Override
            public void onImageSelected(ImageType type, String path) {
                switch (type) {
                    case PARK_IN_BUSSINESS_LICENCE:
                        imageLoader.displayImage("file://" + path, mBusLicence, displayOptions);
                        break;
                    case PARK_IN_IDCARD:
                        imageLoader.displayImage("file://" + path, mIdcard, displayOptions);
                        break;
                    case PARK_IN_PHOTO:
                        imageLoader.displayImage("file://" + path, mPhoto, displayOptions);
                        break;
                    default:
                        break;
                }
                // Upload starts on every selection. Choosing again for the same type starts a new
                // upload whose URL overwrites that slot.
                uploadImage(path, type);
            }
        });
    }

    /**
     * Sends the file to ParkPhotoUploadTask, and on success stores the returned URL in the slot
     * for its type: 0 for the licence, 1 for the ID card, 2 for the photo. A slot stays empty
     * until its upload succeeds, and constructParam then refuses to build the request.
     */
    public void uploadImage(String path, final ImageType imageType) {
        Map<String, Object> params = new HashMap<String, Object>();
        final File file = new File(path);
        params.put("file", file);
        // The "type" parameter is added only when the file name contains "&". It is derived from
        // the text after the first "&": for "a&b", types[1] is "b", while "a" yields one part and
        // no type.
        final String[] types = file.getName().split("&");
        if (types.length > 1) {
            params.put("type", SystemDefinedUploadFileType.fromFilePath(types[1]).name());
        }
        new ParkPhotoUploadTask(this) {
            @Override
            protected void onSucceed(String url) {
                super.onSucceed(url);
                switch (imageType) {
                    case PARK_IN_BUSSINESS_LICENCE:
                        imagePaths[0] = url;
                        break;
                    case PARK_IN_IDCARD:
                        imagePaths[1] = url;
                        break;
                    case PARK_IN_PHOTO:
                        imagePaths[2] = url;
                        break;
                    default:
                        break;
                }
            }

        }.executeWithParams(params);
    }

    /**
     * In modify mode, fills the form from the serialized ParkInData extra and disables the
     * identity fields. It also hides the SMS-code row and the ID-check button, so neither can be
     * used again. With no extra, or outside modify mode, the form stays empty.
     */
    private void loadParkData() {
        parkInData = new ParkInData();
        if (isModify) {
            parkInData = (ParkInData) getIntent().getSerializableExtra("ParkInData");
            if (parkInData != null) {
                mEtLoginUserName.setText(parkInData.getLoginUserName());
                mEtLoginUserName.setEnabled(false);
                mEtParkName.setText(parkInData.getName());
                mEtParkAccountName.setText(parkInData.getOpenUserName());
                mEtParkAccountName.setEnabled(false);
                mEtParkAccountPhone.setText(parkInData.getOpenUserPhone());
                mEtParkAccountPhone.setEnabled(false);
                mEtParkEmail.setText(parkInData.getOpenEmail());
                mEtParkEmail.setEnabled(false);
                mRlVerificationCode.setVisibility(View.GONE);
                mEtParkMemberCode.setText(parkInData.getOpenUserIdcard());
                mEtParkMemberCode.setEnabled(false);
                mBtCheckNameAndIdCard.setVisibility(View.GONE);
                double lat = parkInData.getLat();
                double lng = parkInData.getLng();
                // The coordinates are kept only when both are positive. With lat 30.5 and lng 0,
                // location stays unset.
                if (lat > 0 && lng > 0) {
                    if (location == null) {
                        location = new WLLocation();
                    }
                    location.setLatitude(lat);
                    location.setLongitude(lng);
                }
                String businessType = parkInData.getBusinessType();
                if (!TextUtils.isEmpty(businessType)) {
                    // Splits a comma-separated value and drops empty pieces: "a,,b" adds "a" and
                    // "b". A value without a comma is added whole.
                    if (businessType.contains(",")) {
                        String[] businessType_strings = businessType.split(",");
                        for (int i = 0; i < businessType_strings.length; i++) {
                            if (!TextUtils.isEmpty(businessType_strings[i])) {
                                businessTypes.add(businessType_strings[i]);
                            }
                        }
                    } else {
                        businessTypes.add(businessType);
                    }
                }
                if (parkInData.getImagesList() != null) {
                    imageList = parkInData.getImagesList();
                    if (!imageList.isEmpty()) {
                        // Saved images fill the slots in list order. Index 0 is shown in the
                        // licence view and 1 in the ID-card view, and any later index goes to the
                        // photo view. Stored URLs make the images count as uploaded, so an edit
                        // can be submitted without picking them again.
                        for (int i = 0; i < imageList.size(); i++) {
                            imagePaths[i] = imageList.get(i);
                            if (!TextUtils.isEmpty(imagePaths[i])) {
                                if (i == 0) {
                                    imageLoader.displayImage(imagePaths[i], mBusLicence, displayOptions);
                                } else if (1 == i) {
                                    imageLoader.displayImage(imagePaths[i], mIdcard, displayOptions);
                                } else {
                                    imageLoader.displayImage(imagePaths[i], mPhoto, displayOptions);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void initViews() {
        mTitle.setText(R.string.add_park);
        mBackImageView.setVisibility(View.VISIBLE);
        parkTypes = getResources().getStringArray(R.array.typePark);
        imageLoader = ImageLoader.getInstance();
        // Empty URIs and failed loads both show the thumbnails drawable. A corner radius of 0
        // gives square corners.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.thumbnails)
                .showImageOnFail(R.drawable.thumbnails)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }


    /**
     * Wires every clickable view. The package and park fields open selection screens whose results
     * arrive in onActivityResult. The image views open the picker chooser for their own ImageType.
     */
    private void initListeners() {
        mBackImageView.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                OpenParkActivity.this.finish();
            }
        });
        mParkPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenParkActivity.this, ParkPackageSelectionActivity.class);
                startActivityForResult(intent, REQUEST_PACKAGE_LIST);
            }
        });
        mEtParkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OpenParkActivity.this, ParksearchActivity.class);
                startActivityForResult(intent, REQUEST_PARK_LIST);
            }
        });
        mBtVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerificationCode(mEtParkAccountPhone, mBtVerificationCode);
            }
        });
        mBtCheckNameAndIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String memberCode = mEtParkMemberCode.getText().toString();
                String realName = mEtParkAccountName.getText().toString();

                // Checks run in order and only the first failure is shown. The order is an empty
                // ID, an empty name, an all-digit name, an invalid ID number, then a name that
                // fails isChineseName. Only when all pass is the remote check sent.
                if (TextUtils.isEmpty(memberCode)) {
                    Toast.makeText(OpenParkActivity.this, R.string.need_idcard, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(realName)) {
                    Toast.makeText(OpenParkActivity.this, R.string.park_not_null_account_name, Toast.LENGTH_LONG).show();
                } else if (TextUtils.isDigitsOnly(realName)) {
                    Toast.makeText(OpenParkActivity.this, R.string.park_account_name_not_all_numbs, Toast.LENGTH_LONG).show();
                } else if (!IdCardUtils.isValidIdCard(memberCode)) {
                    Toast.makeText(OpenParkActivity.this, R.string.IDNumError, Toast.LENGTH_LONG).show();
                } else if (!RegexUtils.isChineseName(realName)) {
                    Toast.makeText(OpenParkActivity.this, R.string.real_name_not_chinese, Toast.LENGTH_LONG).show();
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("realName", realName);
                    params.put("icNo", memberCode);
                    params.put("domainId", Domain.WLQQ.getCode());
                    // The result becomes memberChecked. On success the name, the ID and this
                    // button are disabled, so the values that verify trusts cannot change after
                    // they were checked.
                    new LocalUserIcCheckTask(OpenParkActivity.this) {
                        @Override
                        protected void onResultReady(TaskResult<Boolean> result) {
                            super.onResultReady(result);
                            memberChecked = result.getContent();
                            if (result.getContent()) {
                                mEtParkMemberCode.setEnabled(false);
                                mEtParkAccountName.setEnabled(false);
                                mBtCheckNameAndIdCard.setEnabled(false);
                                Toast.makeText(OpenParkActivity.this, R.string.id_card_right, Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(OpenParkActivity.this, R.string.id_card_wrong, Toast.LENGTH_LONG).show();
                            }
                        }
                    }.executeWithParams(params);
                }
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSubmit();
            }
        });
        mBusLicence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    imagePicker.showChooser(ImageType.PARK_IN_BUSSINESS_LICENCE);
            }
        });
        mIdcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    imagePicker.showChooser(ImageType.PARK_IN_IDCARD);
            }
        });
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePicker.showChooser(ImageType.PARK_IN_PHOTO);
            }
        });
    }

    /**
     * validatePhone returns true on error, so the request runs only when the number passed. The
     * button is disabled and the countdown starts right after the task is started, without waiting
     * for its result. Either error callback re-enables the button, cancels the countdown and
     * restores the label.
     */
    private void requestVerificationCode(EditText mPhoneNumEditText, final Button gainNumButton) {
        String phoneNum = mPhoneNumEditText.getText().toString();
        boolean validate = validatePhone(mPhoneNumEditText, phoneNum);
        if (!validate) {
            gainNumButton.setEnabled(false);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("phoneNum", phoneNum);
            new SmsCodeTask(this) {
                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    Toast.makeText(OpenParkActivity.this, R.string.send_verification_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onError() {
                    super.onError();
                    gainNumButton.setEnabled(true);
                    countDownTimer.cancel();
                    mBtVerificationCode.setText(getString(R.string.getCode));
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    super.onError(errorCode);
                    gainNumButton.setEnabled(true);
                    countDownTimer.cancel();
                    mBtVerificationCode.setText(getString(R.string.getCode));
                }
            }.executeWithParams(params);
            countDownTimer.start();
            mBtVerificationCode.setEnabled(false);
        }
    }

    /**
     * Returns true when the phone number is missing or invalid.
     */
    private boolean validatePhone(EditText etPhone, String phone) {
        boolean error = false;
        // Full-width characters are converted to half-width before the checks, so a number typed
        // in full-width digits is tested as ordinary digits.
        phone = RegexUtils.toHalfWidth(phone);
        if (TextUtils.isEmpty(phone)) {
            etPhone.setError(getString(R.string.mobileNumNull));
            etPhone.requestFocus();
            error = true;
        } else if (!RegexUtils.isMobile(phone)) {
            etPhone.setError(getString(R.string.mobileNumError));
            etPhone.requestFocus();
            error = true;
        }
        return error;
    }

    @Override
    protected boolean verify() {
        boolean validate = false;
        if (!isModify){
            if (TextUtils.isEmpty(mEtParkCode.getText().toString())){
                Toast.makeText(this, R.string.park_not_null_code, Toast.LENGTH_LONG).show();
                return validate;
            }

            if (!memberChecked){
                Toast.makeText(this, R.string.park_wrong_member_code, Toast.LENGTH_LONG).show();
                return validate;
            }
        }

        if (TextUtils.isDigitsOnly(mEtParkAccountName.getText().toString())){
            mEtParkAccountName.setError(getString(R.string.park_account_name_not_all_numbs));
            mEtParkAccountName.requestFocus();
        } else {
            validate = true;
        }
        return validate;
    }

    @Override
    protected Map<String, Object> constructParam() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginUserName", mEtLoginUserName.getText().toString());
        params.put("parkId", parkId);
        params.put("openUserName", mEtParkAccountName.getText().toString());
        params.put("openUserPhone", mEtParkAccountPhone.getText().toString());
        params.put("openUserIdcard", mEtParkMemberCode.getText().toString());
        params.put("openEmail", mEtParkEmail.getText().toString());
        params.put("openCompanyName", mEtParkEnterprise.getText().toString());
        params.put("smsCode", mEtParkCode.getText().toString());
        params.put("openSetMealId", setMealId);
        params.put("openSetMealName", setMealName);
        params.put("openSetMealPrice", setMealPrice);
        params.put("openSetMealTime", setMealTime);
        // imageList is refilled from the slots on each call, so repeated submits don't add
        // duplicates.
        imageList.clear();
        for (int i = 0; i < imagePaths.length; i++) {
            if (!TextUtils.isEmpty(imagePaths[i])) {
                imageList.add(imagePaths[i]);
            } else {
                switch (i) {
                    case 0:
                        ToastHelper.getInstance().makeText(getString(R.string.photoNull_license)).show();
                        return null;
                    case 1:
                        ToastHelper.getInstance().makeText(getString(R.string.photoNull_idcard)).show();
                        return null;
                    case 2:
                        ToastHelper.getInstance().makeText(getString(R.string.photoNull_headPhoto)).show();
                        return null;
                }
            }
        }
        // Every slot is non-empty at this point, since each empty slot returned above. Each URL is
        // serialized under its field's SerializedName key.
        PhotoUrlsGson photoUrlToGson = new PhotoUrlsGson(imagePaths);
        params.put("images", GsonUtils.getInstance().toJson(photoUrlToGson));
        return params;
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        Map<String, Object> params = constructParam();
        if (params != null) {
            // In modify mode the saved park's id replaces the one picked on this screen.
            if (isModify && parkInData != null) {
                params.put("parkId", parkInData.getId());
            }
            new ParkOpenAccountTask(this) {
                @Override
                protected void onSucceed(Void result) {
                    super.onSucceed(result);
                    if (isModify) {
                        showToast(R.string.modifySuccess);
                        Intent intent = new Intent(OpenParkActivity.this, ParkInListActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        showToast(R.string.submit_succeed);
                    }
                    finish();
                }

                @Override
                public String getRemoteServiceAPIUrl() {
                    if (isModify) {
                        return "/mobile/park/update";
                    }
                    return super.getRemoteServiceAPIUrl();
                }

            }.execute(new HttpTask(params));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        imagePicker.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_PACKAGE_LIST:
                if (resultCode == 1) {
                    if (data != null && data.hasExtra("pakcage_info")) {
                        ParkPackage parkPackage = (ParkPackage) data.getSerializableExtra("pakcage_info");
                        mParkPackage.setText(parkPackage.getOpenSetMealName());
                        setMealId = parkPackage.getOpenSetMealld();
                        setMealName = parkPackage.getOpenSetMealName();
                        setMealPrice = parkPackage.getOpenSetMealPrice();
                        setMealTime = parkPackage.getOpenSetMealTime();
                    }
                }
                break;
            case REQUEST_PARK_LIST:
                if (resultCode == 1) {
                    if (data != null && data.hasExtra("park_info")) {
                        ParkInfo parkInfo = (ParkInfo) data.getSerializableExtra("park_info");
                        parkId = parkInfo.getId();
                        mEtParkName.setText(parkInfo.getName());
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled so that no pending tick or finish updates the button after the
        // activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }


    /**
     * Gives the three image URLs the JSON keys from their SerializedName annotations. toString is
     * used only for display.
     */
    private static class PhotoUrlsGson {

        @SerializedName("21")
        public String pic1;
        @SerializedName("22")
        public String pic2;
        @SerializedName("23")
        public String pic3;

        /**
         * Reads exactly the first three arguments, matching the licence, ID-card and photo slots.
         * Fewer than three arguments would fail on the missing index.
         */
        public PhotoUrlsGson (String ... photoUrl) {
            this.pic1 = photoUrl[0];
            this.pic2 = photoUrl[1];
            this.pic3 = photoUrl[2];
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
