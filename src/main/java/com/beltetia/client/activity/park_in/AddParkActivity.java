/*
 * Drives a form that creates a park entry or edits an existing one. In edit mode it fills the
 * fields from an intent extra and locks the identity fields; for a new park it checks the opener's
 * name and ID card and sends an SMS code to the account phone. Users pick business types in a
 * multi-choice dialog and pick three photos, and each photo is uploaded as soon as it is chosen,
 * with the returned URL kept in a three-slot array. The submit button calls the inherited
 * performSubmit, and this class supplies the verify, constructParam and onSubmit overrides. The
 * isModify flag, read once in onCreate, picks the validation rules and the service path.
 */
package com.beltetia.client.activity.park_in;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.admin.commons.g.StringUtils;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.location.CurrentLocation;
import com.solnorix.model.AddressComponent;
import com.solnorix.model.JsonHelper;
import com.solnorix.picture.PictureHelper;
import com.solnorix.utils.LogUtil;
import com.solnorix.validation.form.annotations.NotEmpty;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseSubmitActivity;
import com.beltetia.client.bean.ImageType;
import com.beltetia.client.bean.park_in.ParkInData;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.picture2.ProfileImagePicker;
import com.beltetia.client.task.park.ParkCreateTask;
import com.beltetia.client.task.park.ParkPhotoUploadTask;
import com.beltetia.client.task.park.SmsCodeTask;
import com.beltetia.client.task2.LocalUserIcCheckTask;
import com.beltetia.client.util2.IdCardUtils;
import com.beltetia.client.util2.RegexUtils;
import com.beltetia.client.util2.StatClickListener;
import com.beltetia.client.util2.SystemDefinedUploadFileType;
import com.beltetia.client.view.RegionSelector;
import com.beltetia.wllocation.WLLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddParkActivity extends BaseSubmitActivity {
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @NotEmpty(order = 1, messageId = R.string.park_not_null_park_name)
    @Bind(R.id.et_park_name)
    EditText mEtParkName;
    @NotEmpty(order = 2, messageId = R.string.park_not_null_account_name)
    @Bind(R.id.et_park_account_name)
    EditText mEtParkAccountName;
    @NotEmpty(order = 3, messageId = R.string.park_not_null_account_phone)
    @Bind(R.id.et_park_account_phone)
    EditText mEtParkAccountPhone;
    @Bind(R.id.et_CodeEditText)
    EditText mEtParkCode;
    @Bind(R.id.getVerificationCode)
    Button mBtVerificationCode;
    @Bind(R.id.code_relayout)
    RelativeLayout mRlVerificationCode;
    @NotEmpty(order = 5, messageId = R.string.park_not_null_member_code)
    @Bind(R.id.idEditText)
    EditText mEtParkMemberCode;
    @Bind(R.id.btn_CheckNameAndIdCard)
    Button mBtCheckNameAndIdCard;
    @Bind(R.id.tv_locate_address)
    TextView mTvLocateAddress;
    @NotEmpty(order = 6, messageId = R.string.detailAddressNull)
    @Bind(R.id.et_address)
    EditText mEtAddress;
    @Bind(R.id.btn_use_locate_address)
    Button mBtnUseLocateAddress;
    @Bind(R.id.btn_choose_address)
    Button mBtnChooseAddress;
    @Bind(R.id.regionSelector)
    RegionSelector mRegionSelector;
    @NotEmpty(order = 4, messageId = R.string.contactorNull)
    @Bind(R.id.et_contactor)
    EditText mEtContactor;
    @Bind(R.id.et_contactor_phone)
    EditText mEtContactorPhone;
    @Bind(R.id.et_contactor_tel)
    EditText mEtContactorTel;
    @Bind(R.id.ll_park_type)
    LinearLayout mLlType;
    @NotEmpty(order = 9, messageId = R.string.park_not_null_type)
    @Bind(R.id.et_park_type)
    EditText mEtType;
    @NotEmpty(order = 7, messageId = R.string.park_not_null_introduce)
    @Bind(R.id.et_park_introduce)
    EditText mEtParkDescription;
    @NotEmpty(order = 8, messageId = R.string.park_not_null_email)
    @Bind(R.id.et_park_email)
    EditText mEtParkEmail;
    @NotEmpty(order = 10, messageId = R.string.park_not_null_login_user_name)
    @Bind(R.id.et_login_user_name)
    EditText mEtLoginUserName;
    @Bind(R.id.img_park_home_page)
    ImageView mHomePage;
    @Bind(R.id.img_park_shop_sign)
    ImageView mShopSign;
    @Bind(R.id.img_park_indoor_scene)
    ImageView mIndoorScene;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;
    /**
     * Loaded from R.array.typePark in initViews. Dialog row indexes map straight into this array,
     * and getCheckedTypes builds its flags in the same order.
     */
    protected String[] parkTypes;
    /**
     * Set only from the result of the ID card check. verify refuses a new park while this is
     * false, but edit mode skips that rule.
     */
    private boolean memberVerified;
    private boolean isModify;
    private  ProfileImagePicker imagePicker;
    private WLLocation location;
    /**
     * In edit mode this is replaced by the intent extra. If the extra is missing it becomes null,
     * the form stays blank, and onSubmit sends no id.
     */
    private ParkInData parkInData;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * selectedTypes is the working choice while the dialog is open, and confirmedTypes is what OK
     * last committed. Keeping two lists lets Cancel throw away the dialog's edits, because
     * showTypeDialog reseeds selectedTypes from confirmedTypes each time it opens.
     */
    protected List<String> selectedTypes = new ArrayList<String>();
    protected List<String> confirmedTypes = new ArrayList<String>();
    /**
     * index is a row of parkTypes. Checking adds that name and unchecking removes it by value. A
     * confirmed name that is not in parkTypes stays selected, because no row exists that could
     * uncheck it.
     */
    protected DialogInterface.OnMultiChoiceClickListener multiChoiceListener = new DialogInterface.OnMultiChoiceClickListener() {

        @Override
        public void onClick(DialogInterface di, int index, boolean checked) {
            if (checked) {
                selectedTypes.add(parkTypes[index]);
            } else {
                selectedTypes.remove(parkTypes[index]);
            }
        }
    };

    /**
     * Only logs. Any toggles made in the dialog are dropped the next time it opens, because
     * showTypeDialog reseeds selectedTypes.
     */
    protected DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
            LogUtil.logDebug("onClick");
        }
    };
    /**
     * Commits the working choice and writes it as a comma-joined string with a trailing comma: [A,
     * B] becomes "A,B,". loadParkData skips empty pieces when it splits on ',', so that text reads
     * back as [A, B].
     */
    protected DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface di, int arg1) {
            confirmedTypes.clear();
            confirmedTypes.addAll(selectedTypes);
            // An empty choice clears the field, so the @NotEmpty rule on mEtType reports that no
            // type was picked.
            if (confirmedTypes.isEmpty()) {
                mEtType.setText("");
            } else {
                StringBuilder builder = new StringBuilder();
                for (String type : confirmedTypes) {
                    builder.append(type).append(',');
                }
                mEtType.setText(builder.toString());
            }
        }
    };
    /**
     * In edit mode this starts as the stored image list. constructParam clears and refills it on
     * every submit, so its contents only matter while building the parameters.
     */
    private List<String> imagePaths = new ArrayList<String>();
    /**
     * Slot 0 is the home page photo, slot 1 the shop sign and slot 2 the indoor scene. A null or
     * empty slot means no photo.
     */
    private String[] imageUrls = new String[3];

    /**
     * initViews must run before loadParkData, because it creates the imageLoader and
     * displayOptions used there to show stored photos. The listeners only touch imagePicker when
     * clicked, so creating it last still works.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_in_collect);
        ButterKnife.bind(this);
        isModify = getIntent().getBooleanExtra("isModify",false);
        initViews();
        initListeners();
        loadParkData();
        initImagePicker();
    }

    private void initImagePicker(){
        // This assigns a static field, so the cache folder changes for every PictureHelper user in
        // the process, not only for this screen.
        PictureHelper.MY_CACHE_FOLDER = PictureHelper.CACHE_FOLDER;
        imagePicker = new ProfileImagePicker(this);
        imagePicker.setListener(new ProfileImagePicker.OnImageSelectedListener() {

            @Override
            public void onImageSelected(ImageType type, String filePath) {
                switch (type){
                    case PARK_IN_HOME_PAGE:
                        imageLoader.displayImage("file://" + filePath, mHomePage, displayOptions);
                        break;

                    case PARK_IN_SHOP_SIGN:
                        imageLoader.displayImage("file://" + filePath, mShopSign, displayOptions);
                        break;

                    case PARK_IN_INDOOR_SCENE:
                        imageLoader.displayImage("file://" + filePath, mIndoorScene, displayOptions);
                        break;
                    default:break;
                }
                uploadImage(filePath,type);
            }
        });
    }

    /**
     * The file name is split on '&', and the second piece picks the upload type. For example,
     * "pic&abc.jpg" passes "abc.jpg" to fromFilePath. A name without '&' sends no "type" key.
     */
    public void uploadImage(String file,final ImageType type) {
        Map<String,Object> params = new HashMap<>();
        File logoImage = new File(file);
        params.put("file", logoImage);
        String type1[] = logoImage.getName().split("&");
        if(type1.length>1){
            params.put("type", SystemDefinedUploadFileType.fromFilePath(type1[1]).name());
        }
        // type is final so that the anonymous task can write the URL into the matching slot when
        // the upload finishes.
        new ParkPhotoUploadTask(this) {
            @Override
            protected void onSucceed(String object) {
                handleUploadResult(object);
            }

            // Calls the base class's onSucceed first, which the override above would otherwise
            // skip, and then stores the URL. A type outside the three park photos stores nothing.
            protected void handleUploadResult(String imageUrl) {
                super.onSucceed(imageUrl);
                switch (type){
                    case PARK_IN_HOME_PAGE:
                        imageUrls[0] = imageUrl;
                        break;

                    case PARK_IN_SHOP_SIGN:
                        imageUrls[1] = imageUrl;
                        break;

                    case PARK_IN_INDOOR_SCENE:
                        imageUrls[2] = imageUrl;
                        break;
                    default:break;
                }
            }
        }.executeWithParams(params);
    }

    /**
     * The default object is replaced in edit mode. Everything below runs only when an extra of
     * that name was supplied.
     */
    private void loadParkData(){
        parkInData = new ParkInData();
        if (isModify){
            parkInData = (ParkInData) getIntent().getSerializableExtra("ParkInData");
            if (parkInData !=null){
                mEtParkName.setText(parkInData.getName());
                mEtLoginUserName.setText(parkInData.getLoginUserName());
                // Identity and account fields are locked in edit mode, and the SMS code row is
                // hidden, because verify asks for the code only when creating a park.
                mEtLoginUserName.setEnabled(false);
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
                mEtAddress.setText(parkInData.getAddress());

                mRegionSelector.setPid(parkInData.getProvinceId());
                mRegionSelector.setCid(parkInData.getCityId());
                mRegionSelector.setCntid(parkInData.getCountyId());
                mEtContactorPhone.setText(parkInData.getContactMobile());
                mEtContactorTel.setText(parkInData.getContactPhone());
                mEtContactor.setText(parkInData.getContactName());
                double lat = parkInData.getLat();
                double lng = parkInData.getLng();
                // Only positive coordinates count as a stored location. For 0/0 or negative
                // values, location stays null and no lat or lng is sent unless the user taps the
                // located-address button.
                if (lat > 0 && lng > 0) {
                    if (location == null) {
                        location = new WLLocation();
                    }
                    location.setLatitude(lat);
                    location.setLongitude(lng);
                }
                mEtParkDescription.setText(parkInData.getDescription());
                String businessType = parkInData.getBusinessType();
                mEtType.setText(businessType);
                // Rebuilds confirmedTypes from the stored comma list so the dialog opens with
                // those types checked. For example, ",A,B" gives [A, B], because the empty first
                // piece is skipped.
                if (!TextUtils.isEmpty(businessType)) {
                    if (businessType.contains(",")) {
                        String[] tmpBusinessType = businessType.split(",");
                        for (int index = 0; index < tmpBusinessType.length; index++) {
                            if (!TextUtils.isEmpty(tmpBusinessType[index])) {
                                confirmedTypes.add(tmpBusinessType[index]);
                            }
                        }
                    } else {
                        confirmedTypes.add(businessType);
                    }
                }
                // Stored photos fill slots by list position: index 0 is the home page, index 1 the
                // shop sign, and any later index the indoor scene.
                if (parkInData.getImagesList()!=null){
                    imagePaths = parkInData.getImagesList();
                    if (!imagePaths.isEmpty()) {
                        for (int i = 0; i < imagePaths.size(); i++) {
                            imageUrls[i] = imagePaths.get(i);
                            // Empty entries, such as the "" placeholders that constructParam
                            // sends, are copied into their slot but not displayed.
                            if (!TextUtils.isEmpty(imageUrls[i])){
                                if (i==0){
                                    imageLoader.displayImage(imageUrls[i],mHomePage,displayOptions);
                                }else if (1==i){
                                    imageLoader.displayImage(imageUrls[i],mShopSign,displayOptions);
                                }else {
                                    imageLoader.displayImage(imageUrls[i],mIndoorScene,displayOptions);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void initViews() {
        // The title is the edit string in both modes.
        mTitle.setText(R.string.park_edit);
        mBackImageView.setVisibility(View.VISIBLE);
        parkTypes = getResources().getStringArray(R.array.typePark);
        // The located address is read once here for display. If no location is available the text
        // view keeps its layout text.
        AddressComponent addressComponent = CurrentLocation.roundCurrentLocation();
        if (addressComponent != null) {
            mTvLocateAddress.setText(addressComponent.getFormattedAddress());
        }
        imageLoader = ImageLoader.getInstance();
        // Missing or failed images fall back to the thumbnails drawable. A corner radius of 0
        // gives square corners.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.thumbnails)
                .showImageOnFail(R.drawable.thumbnails)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    private void initListeners() {
        mBackImageView.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                finish();
            }
        });
        mBtVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode(mEtParkAccountPhone, mBtVerificationCode);
            }
        });
        // The checks run in order: ID empty, name empty, ID format, then name in Chinese
        // characters. The first failure shows a toast and returns, so no request is sent.
        mBtCheckNameAndIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String icCardNum = mEtParkMemberCode.getText().toString();
                String realName = mEtParkAccountName.getText().toString();

                if(TextUtils.isEmpty(icCardNum)){
                    Toast.makeText(AddParkActivity.this, R.string.need_idcard, Toast.LENGTH_LONG).show();
                    return;
                }

                if(TextUtils.isEmpty(realName)){
                    Toast.makeText(AddParkActivity.this, R.string.park_not_null_account_name, Toast.LENGTH_LONG).show();
                    return;
                }

                if (!IdCardUtils.isValidIdCard(icCardNum)) {
                    Toast.makeText(AddParkActivity.this, R.string.IDNumError, Toast.LENGTH_LONG).show();
                    return;
                }

                if (!RegexUtils.isChineseName(realName)) {
                    Toast.makeText(AddParkActivity.this, R.string.real_name_not_chinese, Toast.LENGTH_LONG).show();
                    return;
                }

                Map<String, Object> params = new HashMap<String, Object>();
                params.put("realName", realName);
                params.put("icNo", icCardNum);
                params.put("domainId", Domain.WLQQ.getCode());
                new LocalUserIcCheckTask(AddParkActivity.this) {
                    @Override
                    protected void onResultReady(TaskResult<Boolean> result) {
                        super.onResultReady(result);
                        // memberVerified follows this result. On success the name, ID field and
                        // button are disabled, so a verified pair cannot be changed or checked
                        // again.
                        memberVerified = result.getContent();
                        if (result.getContent()) {
                            mEtParkMemberCode.setEnabled(false);
                            mEtParkAccountName.setEnabled(false);
                            mBtCheckNameAndIdCard.setEnabled(false);
                            Toast.makeText(AddParkActivity.this, R.string.id_card_right, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(AddParkActivity.this, R.string.id_card_wrong, Toast.LENGTH_LONG).show();
                        }
                    }
                }.executeWithParams(params);
            }
        });
        mBtnUseLocateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the displayed text first, then reads the current location again for
                // coordinates. If that read returns null, the text is still copied but location
                // keeps its earlier value, which may be null.
                mEtAddress.setText(mTvLocateAddress.getText().toString());
                AddressComponent addressComponent = CurrentLocation.roundCurrentLocation();
                if (addressComponent != null) {
                    location = new WLLocation();
                    location.setLatitude(addressComponent.getLatitude());
                    location.setLongitude(addressComponent.getLongitude());
                    location.setAddress(addressComponent.getFormattedAddress());
                }
            }
        });
        mLlType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when type names were loaded, so the calls into parkTypes
                // inside it never see a null or empty array.
                if (parkTypes != null && parkTypes.length > 0) {
                    showTypeDialog();// 提示框显示
                }
            }
        });
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSubmit();
            }
        });
        // Each photo view opens the picker with its slot's type. The picker's result comes back
        // through onActivityResult to onImageSelected with that same type.
        mHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


    /**
     * Reseeding here is what lets Cancel work. The dialog always starts from the last confirmed
     * choice, not from earlier unconfirmed toggles.
     */
    private void showTypeDialog() {
        selectedTypes.clear();
        selectedTypes.addAll(confirmedTypes);
        new AlertDialog.Builder(this)
                .setTitle(R.string.park_type_title)
                .setMultiChoiceItems(parkTypes, getCheckedTypes(), multiChoiceListener)
                .setPositiveButton(android.R.string.ok, confirmClickListener)
                .setNegativeButton(android.R.string.cancel, cancelClickListener)
                .create()
                .show();
    }

    /**
     * Builds one flag per row of parkTypes. For example, with parkTypes [A, B, C] and
     * confirmedTypes [C], the result is [false, false, true].
     */
    private boolean[] getCheckedTypes() {
        int length = parkTypes.length;
        boolean[] checkedItems = new boolean[length];
        for (int i = 0; i < length; i++) {
            if (confirmedTypes.contains(parkTypes[i])) {
                checkedItems[i] = true;
            }
        }
        return checkedItems;
    }

    /**
     * Runs for 60 s and ticks every second. The button shows the whole seconds left followed by a
     * suffix: 42,500 ms left shows "42" and the suffix, because the division truncates. When the
     * timer finishes, the button is enabled again with its original label.
     */
    private final CountDownTimer verificationTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            mBtVerificationCode.setText(StringUtils.concat(String.valueOf(millisUntilFinished / 1000), getString(R.string.countdown_time)));
        }

        public void onFinish() {
            mBtVerificationCode.setEnabled(true);
            mBtVerificationCode.setText(getString(R.string.getCode));
        }
    };

    /**
     * validatePhone returns true when the number is invalid, so the request goes ahead only on
     * false. The half-width conversion applies only inside that check, and the raw field text is
     * what gets sent.
     */
    private void sendVerificationCode(final EditText phoneNumberEdit, final Button codeButton) {
        String mobileNum = phoneNumberEdit.getText().toString();
        boolean isFormInvalid = validatePhone(phoneNumberEdit, mobileNum);
        if (!isFormInvalid) {
            codeButton.setEnabled(false);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("phoneNum", mobileNum);
            new SmsCodeTask(AddParkActivity.this) {
                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    Toast.makeText(AddParkActivity.this, R.string.send_verification_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                protected void onError() {
                    super.onError();
                    // Both error overloads do the same reset: enable the button, stop the
                    // countdown and restore the label, so the user can ask for a code again at
                    // once.
                    codeButton.setEnabled(true);
                    verificationTimer.cancel();
                    mBtVerificationCode.setText(getString(R.string.getCode));
                }

                @Override
                protected void onError(ErrorCode err) {
                    super.onError(err);
                    codeButton.setEnabled(true);
                    verificationTimer.cancel();
                    mBtVerificationCode.setText(getString(R.string.getCode));
                }
            }.executeWithParams(params);
            // The countdown starts as soon as the request is queued, not when it succeeds. Only
            // the error callbacks stop it early.
            verificationTimer.start();
            mBtVerificationCode.setEnabled(false);
        }
    }

    /**
     * Returns true for an invalid number. An empty value is checked first, then the mobile format;
     * either failure puts an error on the field and moves focus to it.
     */
    private boolean validatePhone(EditText phoneNumberEdit, String mobileNum) {
        boolean isFormInvalid = false;
        mobileNum = RegexUtils.toHalfWidth(mobileNum);
        if (TextUtils.isEmpty(mobileNum)) {
            phoneNumberEdit.setError(getString(R.string.mobileNumNull));
            phoneNumberEdit.requestFocus();
            isFormInvalid = true;
        } else if (!RegexUtils.isMobile(mobileNum)) {
            phoneNumberEdit.setError(getString(R.string.mobileNumError));
            phoneNumberEdit.requestFocus();
            isFormInvalid = true;
        }
        return isFormInvalid;
    }

    @Override
    protected boolean verify() {
        boolean validateSuccess = true;
        // The region check, the phone check and the new-park checks form an else-if chain, so a
        // region failure hides the phone message. In new-park mode, however, the code and member
        // messages can both appear.
        if (mRegionSelector.getCid() < 1000) {
            Toast.makeText(this, R.string.addressNull, Toast.LENGTH_LONG).show();
            validateSuccess = false;
        } else if(TextUtils.isEmpty(mEtContactorPhone.getText().toString()) && TextUtils.isEmpty(mEtContactorTel.getText().toString())){
            Toast.makeText(this, R.string.park_not_null_phone, Toast.LENGTH_LONG).show();
            validateSuccess = false;
        }else if (!isModify) {
            if (TextUtils.isEmpty(mEtParkCode.getText().toString())) {
                Toast.makeText(this, R.string.park_not_null_code, Toast.LENGTH_LONG).show();
                validateSuccess = false;
            }
            if (!memberVerified) {
                Toast.makeText(this, R.string.park_wrong_member_code, Toast.LENGTH_LONG).show();
                validateSuccess = false;
            }
        }
        return validateSuccess;
    }

    @Override
    protected Map<String, Object> constructParam() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginUserName", mEtLoginUserName.getText().toString());
        params.put("name", mEtParkName.getText().toString());
        params.put("businessType", mEtType.getText().toString());
        params.put("openUserName", mEtParkAccountName.getText().toString());
        params.put("openUserPhone", mEtParkAccountPhone.getText().toString());
        params.put("openUserIdcard", mEtParkMemberCode.getText().toString());
        params.put("openEmail", mEtParkEmail.getText().toString());
        params.put("contactName", mEtContactor.getText().toString());
        // The landline field goes to contactPhone and the mobile field goes to contactMobile, the
        // same pairing loadParkData uses when reading these values back.
        params.put("contactPhone", mEtContactorTel.getText().toString());
        params.put("contactMobile", mEtContactorPhone.getText().toString());
        params.put("desc", mEtParkDescription.getText().toString());
        params.put("provinceId", mRegionSelector.getPid());
        params.put("cityId", mRegionSelector.getCid());
        params.put("countyId", mRegionSelector.getCntid());
        // No location when the located address was never used and the park has no coordinates
        if (location != null) {
            params.put("lng", location.getLongitude());
            params.put("lat", location.getLatitude());
        }
        params.put("address", mEtAddress.getText().toString());
        params.put("smsCode", mEtParkCode.getText().toString());
        // An empty slot before a set one is sent as "", so each picture keeps its slot on reload.
        // No "images" key is sent when no slot is set.
        imagePaths.clear();
        // Worked example: slots [null, "u2", null] give ["", "u2"], and slots ["u1", null, "u3"]
        // give ["u1", "", "u3"]. Empty slots after the last set one are not added.
        for (int i = 0;i<imageUrls.length;i++){
            if (!TextUtils.isEmpty(imageUrls[i])){
                while (imagePaths.size() < i) {
                    imagePaths.add("");
                }
                imagePaths.add(imageUrls[i]);
            }
        }
        if (!imagePaths.isEmpty()){
            // The list is sent as one JSON string under "images", not as separate parameters.
            params.put("images", JsonHelper.getInstance().toJson(imagePaths));
        }
        return params;
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        Map<String, Object> params = constructParam();
        // The park id is added only when editing with loaded data. Without it, the update request
        // carries no id.
        if (isModify&&parkInData!=null)
            params.put("id",parkInData.getId());
        new ParkCreateTask(AddParkActivity.this) {
            @Override
            protected void onResultReady(TaskResult<Void> result) {
                super.onResultReady(result);
                // After an edit, the list screen is brought back with CLEAR_TOP, which removes the
                // activities above it. This screen then finishes in both modes.
                if (isModify){
                    showToast(R.string.modifySuccess);
                    Intent intent = new Intent(AddParkActivity.this,ParkInListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else
                    showToast(R.string.submit_succeed);
                finish();
            }

            @Override
            public String getRemoteServiceAPIUrl() {
                // Edits go to the update path. New parks use the task's default path.
                return isModify ?
                        "/mobile/park/update" : super.getRemoteServiceAPIUrl();
            }

        }.executeWithParams(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker always sees the result first, including cancels. The superclass is called
        // only for RESULT_OK.
        imagePicker.onActivityResult(requestCode,resultCode,data);
        if (resultCode == RESULT_OK){
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that no tick or finish callback touches the button after the
        // screen is destroyed.
        verificationTimer.cancel();
        super.onDestroy();
    }

}
