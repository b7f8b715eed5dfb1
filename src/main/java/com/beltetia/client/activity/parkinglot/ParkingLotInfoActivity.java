/*
 * Shows a form to create or edit a parking lot record, fills it from the server when editing,
 * checks it, submits it, then uploads chosen photos and moves to the next screen. onCreate binds
 * the views, sets up the pickers and listeners, then applies defaults. In edit mode
 * GetParkDetailTask replaces the blank ParkingLotInfo, and fillForm copies it into the widgets.
 * Radio and spinner listeners keep boolean flags and feeRuleIndex in step with the widgets, and
 * constructParam reads those flags rather than the widgets. After AddParkTask or ModifyParkTask
 * succeeds, cached image files are passed to FileUploader, and navigateNext opens fee setup for a
 * new lot or the lot list after an edit.
 */
package com.beltetia.client.activity.parkinglot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.f.FileUploader;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.location.CurrentLocation;
import com.solnorix.map.activity.WLAddressCollectionActivity;
import com.solnorix.model.AddressComponent;
import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.thirdparty.DirectoryUtils;
import com.solnorix.validation.form.annotations.MinValue;
import com.solnorix.validation.form.annotations.NotEmpty;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseSubmitActivity;
import com.beltetia.client.bean.ImageType;
import com.beltetia.client.bean.parkinglot.FeeRuleType;
import com.beltetia.client.bean.parkinglot.ParkingLotInfo;
import com.beltetia.client.bean.parkinglot.ParkingLotOwner;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.task.parking.AddParkTask;
import com.beltetia.client.task.parking.GetParkDetailTask;
import com.beltetia.client.task.parking.ModifyParkTask;
import com.beltetia.client.task.parking.UploadParkPicTask;
import com.beltetia.client.util2.FileUtils;
import com.beltetia.client.util2.RegexUtils;
import com.beltetia.client.util2.SystemDefinedUploadFileType;
import com.beltetia.client.view.RegionSelector;
import com.beltetia.wllocation.WLLocation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 停车场编辑界面
 */

public class ParkingLotInfoActivity extends BaseSubmitActivity {

    /**
     * Holds the path of each ImageType whose chooser was opened, added once per tap, so values may
     * repeat. buildUploadList keeps a cached file only if the second '&' part of its name is in
     * this list, so cached photos of types the user never opened are not sent.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();
    @Bind(R.id.et_user_account)
    EditText mParkingOwnerEditText;
    @Bind(R.id.btn_choose)
    Button mChooseBossButton;
    @NotEmpty(order = 1, messageId = R.string.not_null_parking)
    @Bind(R.id.et_parking_name)
    EditText mParkingNameEditText;
    @NotEmpty(order = 2, messageId = R.string.not_null_contact)
    @Bind(R.id.et_contactor)
    EditText mContactEditText;
    @Bind(R.id.et_contactor_phone)
    EditText mPhoneEditText;
    @Bind(R.id.et_contactor_tel)
    EditText mTelEditText;
    @NotEmpty(order = 3, messageId = R.string.detailAddressNull)
    @Bind(R.id.et_address)
    EditText mAddressEditText;
    @Bind(R.id.btn_use_locate_address)
    Button mLocalAddressButton;
    @Bind(R.id.btn_choose_address)
    Button mOtherAddressButton;
    @Bind(R.id.regionSelector)
    RegionSelector mRegionSelector;
    @Bind(R.id.et_parking_description)
    EditText mDescriptionEditText;
    /**
     * The berth count has two rules: it must not be empty, and its value must be at least 1.
     * constructParam still parses it with a fallback to 0.
     */
    @NotEmpty(order = 4, messageId = R.string.parking_lot_amount_hint)
    @MinValue(order = 5, messageId = R.string.parking_amount_not_zero, value = 1)
    @Bind(R.id.et_amount)
    EditText mAmountEditText;
    @Bind(R.id.img_parking_homepage)
    ImageView mHomepageImageView;
    @Bind(R.id.img_parking_sign)
    ImageView mSignImageView;
    @Bind(R.id.img_parking_inner)
    ImageView mInnerImageView;
    @Bind(R.id.tv_locate_address)
    TextView mLocateAddressTextView;
    @Bind(R.id.rg_hotel)
    RadioGroup mHasHotelRadioGroup;
    @Bind(R.id.rg_oil_station)
    RadioGroup mRgHasOilStation;
    @Bind(R.id.rg_repair)
    RadioGroup mRgHasRePair;
    @Bind(R.id.rg_pickup_service)
    RadioGroup mRgHasPickup;
    @Bind(R.id.btn_submit)
    Button mSubmitButton;
    @NotEmpty(order = 6, messageId = R.string.max_parking_lenght)
    @Bind(R.id.et_max_parking_lenght)
    EditText mEtMaxParkingLenght;
    @Bind(R.id.img_vehicle_length)
    ImageView mImgVehicleLenght;
    @Bind(R.id.ll_qr_code)
    LinearLayout mLlQRCode;
    @Bind(R.id.sp_free_rule_type)
    Spinner mSpFreeRuleType;

    private ImageView backImageView;
    /**
     * Holds the lot's coordinates and address. It is set by the locate button, by the address
     * picker result (request 17) or from the loaded record, and constructParam reads it for lat
     * and lng.
     */
    private WLLocation location;
    private SelectPictureParams pictureParams;

    /**
     * These four flags mirror the radio groups and are written only by the groups' change
     * listeners. constructParam turns each one into 1 or 0.
     */
    private boolean hasRepair;
    private boolean hasPickup;
    private boolean hasOilStation;

    /**
     * The chosen owner. It comes from the search list result or, in edit mode, is built from the
     * loaded record's user id and name. verify refuses to submit while it is null.
     */
    private ParkingLotOwner owner;
    /**
     * Read once from the intent extra "isModify", and false when that extra is absent. It decides
     * whether the lot is loaded, which task submits it, and where navigateNext goes.
     */
    private boolean isModify;

    private boolean hasHotel;

    /**
     * The record that constructParam fills and converts. It starts blank with fee type 1 and is
     * replaced by the server copy in edit mode, so values the form does not show, such as the id,
     * come from that copy.
     */
    private ParkingLotInfo parkingLotInfo;
    private String cacheFolder;
    /**
     * Spinner labels. onItemSelected compares the chosen label with entries 0, 1 and 2 in turn.
     */
    private String[] feeFreeTypes;
    /**
     * The id returned by AddParkTask, passed to the fee setting screen. The edit path never sets
     * it, and its navigation does not read it.
     */
    private long parkingId;
    /**
     * One-shot flag that fillForm sets when the loaded rule is FREE_LENGTH or FREE_RANGE. The next
     * selection of spinner entry 1 or 2 clears the flag instead of showing the hint dialog, so
     * loading a saved lot shows no hint, while later manual choices do.
     */
    private boolean skipRuleHint;

    private DisplayImageOptions imageOptions;

    private String[] lengthOptions = null;

    /**
     * Spinner position of the fee rule (0, 1 or 2) from the last onItemSelected. 0 fails verify; 1
     * and 2 are compared with FeeRuleType ordinals in constructParam and gotoFeeSetting.
     */
    private int feeRuleIndex = 0;

    /**
     * Order matters here. ButterKnife.bind must run before any bound field is used. initData sets
     * backImageView and the spinner adapter that setListeners needs. setListeners runs before
     * initDefaults, so the default radio checks and, in edit mode, fillForm pass through the
     * listeners and set the flags.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_lot_info);
        ButterKnife.bind(this);
        isModify = getIntent().getBooleanExtra("isModify", false);
        lengthOptions = getResources().getStringArray(R.array.parking_lengthArray);
        imageOptions = ImageDisplayHelper.createImageOptions(R.drawable.thumbnails, false);
        initData();
        setListeners();
        initDefaults();
    }

    /**
     * Prepares the picture state and the fee rule spinner. It clears the static
     * PictureHelper.defaultCropHandler and empties the "parkinglot" cache subfolder if it exists.
     * An IOException from that clear is printed and setup goes on.
     */
    private void initData() {
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setVisibility(View.VISIBLE);

        pictureParams = new SelectPictureParams(this);
        PictureHelper.defaultCropHandler = null;

        cacheFolder = "parkinglot";
        File file = new File(PictureHelper.IMAGE_CACHE_FOLDER + File.separator + cacheFolder);
        if (file != null && file.exists()) {
            try {
                DirectoryUtils.clear(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        feeFreeTypes = getResources().getStringArray(R.array.fee_free_type);

        // Spinner positions equal feeFreeTypes indices, which onItemSelected relies on when it
        // reads feeFreeTypes[position].
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_style_normal, feeFreeTypes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpFreeRuleType.setAdapter(adapter);
    }

    /**
     * Enables the "use located address" button only when a rounded current location exists, and
     * shows its formatted address; otherwise the button is disabled. All four radio groups then
     * start on "no", the spinner on entry 0, and parkingLotInfo on a fresh record with fee type 1.
     */
    private void initDefaults() {
        if (CurrentLocation.roundCurrentLocation() != null) {
            mLocateAddressTextView.setText(CurrentLocation.roundCurrentLocation().getFormattedAddress());
            mLocalAddressButton.setEnabled(true);
        } else {
            mLocalAddressButton.setEnabled(false);
        }
        mHasHotelRadioGroup.check(R.id.rb_no);
        mRgHasOilStation.check(R.id.rb_no_oil);
        mRgHasRePair.check(R.id.rb_no_repair);
        mRgHasPickup.check(R.id.rb_no_pickup);
        mSpFreeRuleType.setSelection(0);

        parkingLotInfo = new ParkingLotInfo();
        parkingLotInfo.setFeeType(1);

        // In edit mode the owner cannot be changed: the choose button and the owner field are
        // disabled before the asynchronous load starts.
        if (isModify) {
            mChooseBossButton.setEnabled(false);
            mParkingOwnerEditText.setEnabled(false);
            loadParkingLot();
        }
    }

    private void setListeners() {
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                finish();
            }
        });

        mChooseBossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBoss();
            }
        });

        mLocalAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the shown located address into the address field and builds a new
                // WLLocation from the current rounded location. This replaces any coordinates from
                // the picker or from the loaded record.
                mAddressEditText.setText(mLocateAddressTextView.getText().toString());
                AddressComponent adc = CurrentLocation.roundCurrentLocation();
                location = new WLLocation();
                location.setLatitude(adc.getLatitude());
                location.setLongitude(adc.getLongitude());
                location.setAddress(adc.getFormattedAddress());
                mAddressEditText.setEnabled(true);
            }
        });

        // Limits the landline field to digits and '-' while reporting the phone input type.
        // NumberKeyListener drops any other typed character.
        mTelEditText.setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            protected char[] getAcceptedChars() {
                char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '-'};
                return numberChars;
            }
        });

        mOtherAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParkingLotInfoActivity.this, WLAddressCollectionActivity.class);
                // Request code 17 is matched in onActivityResult, which takes the chosen
                // WLLocation from the "data" extra.
                startActivityForResult(intent, 17);
            }
        });

        mHasHotelRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two named ones, including -1 when the group is cleared, leave
                // hasHotel unchanged. The next two groups follow the same rule.
                switch (checkedId) {
                    case R.id.rb_yes:
                        hasHotel = true;
                        break;
                    case R.id.rb_no:
                        hasHotel = false;
                        break;
                    default:
                        break;
                }
            }
        });

        mRgHasOilStation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yes_oil:
                        hasOilStation = true;
                        break;
                    case R.id.rb_no_oil:
                        hasOilStation = false;
                        break;
                    default:
                        break;
                }
            }
        });

        mRgHasRePair.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yes_repair:
                        hasRepair = true;
                        break;
                    case R.id.rb_no_repair:
                        hasRepair = false;
                        break;
                    default:
                        break;
                }
            }
        });

        mRgHasPickup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateHasPickup(checkedId);
            }
        });

        mSpFreeRuleType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label at the chosen position is compared with entries 0, 1 and 2. For
                // example, position 2 gives feeRuleIndex 2 and, unless skipRuleHint is set, the
                // free range hint. Position 0 never shows a hint and never clears skipRuleHint. If
                // two entries share a label, the lower index wins.
                String spinnerSelectedText = feeFreeTypes[position];

                if (spinnerSelectedText.equals(feeFreeTypes[0])) {
                    feeRuleIndex = 0;
                } else if (spinnerSelectedText.equals(feeFreeTypes[1])) {
                    feeRuleIndex = 1;

                    // Consumes the flag set by fillForm, so only the selection that fillForm
                    // triggers stays silent.
                    if (skipRuleHint) {
                        skipRuleHint = false;
                    } else {
                        showAlert(getString(R.string.free_length_hint));
                    }
                } else if (spinnerSelectedText.equals(feeFreeTypes[2])) {
                    feeRuleIndex = 2;
                    if (skipRuleHint) {
                        skipRuleHint = false;
                    } else {
                        showAlert(getString(R.string.free_range_hint));
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only logs; feeRuleIndex keeps its last value.
                LogUtil.logDebug("onNothingSelected");
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSubmit();
            }
        });

        mLlQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the QR screen for parkingLotInfo's id. fillForm shows this row only for an
                // enabled lot.
                showQRCode();
            }
        });

        mImgVehicleLenght.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLengthPicker();
            }
        });

        mHomepageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image view opens a chooser for its own ImageType, whose path is recorded in
                // imagePaths and passed to refreshUri.
                showImageChooser(ImageType.PARKING_PHOTO_FRONT, mHomepageImageView);
            }
        });

        mSignImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooser(ImageType.PARKING_SIGN, mSignImageView);
            }
        });

        mInnerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooser(ImageType.PARKING_PHOTO_INNER, mInnerImageView);
            }
        });
    }

    /**
     * Sets hasPickup from the checked id; other ids, such as -1 after a clear, keep the old value.
     */
    private void updateHasPickup(int checkedId) {
        switch (checkedId) {
            case R.id.rb_yes_pickup:
                hasPickup = true;
                break;

            case R.id.rb_no_pickup:
                hasPickup = false;
                break;

            default:
                break;
        }
    }

    /**
     * A cancelable notice with one button that just dismisses it; no code depends on the user's
     * answer.
     */
    private void showAlert(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(message)
                .setPositiveButton(R.string.know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(true).create().show();
    }

    private void showQRCode() {
        Intent intent = new Intent(ParkingLotInfoActivity.this, ParkingQRCodeActivity.class);
        intent.putExtra("parkId", parkingLotInfo.getId());
        startActivity(intent);
    }

    private void showLengthPicker() {
        // Writes the chosen vehicle length into mEtMaxParkingLenght, the field that carries
        // @NotEmpty order 6.
        showOptionsDialog(R.string.vl, lengthOptions, mEtMaxParkingLenght);
    }

    /**
     * Lists the options and writes the tapped one into editText. The earlier error is cleared
     * first, so a validation message on that field disappears once a value is picked.
     */
    private void showOptionsDialog(int titleId, final String[] options, final EditText editText) {
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setError(null, null);
                        editText.setText(options[which]);
                    }
                })
                .show();
    }

    /**
     * Fetches the lot named by the intent extra "id", which is -1 if absent. On a non-null result
     * it rebuilds location, fills the form, rebuilds owner and shows the stored pictures.
     */
    private void loadParkingLot() {
        long id = getIntent().getLongExtra("id", -1);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("id", id);

        new GetParkDetailTask(ParkingLotInfoActivity.this) {
            @Override
            protected void onResultReady(TaskResult<ParkingLotInfo> result) {
                super.onResultReady(result);

                // The form changes only when result.getData() is non-null. Otherwise the blank record
                // from initDefaults stays in place.
                if (result.getData() != null) {
                    parkingLotInfo = result.getData();

                    location = new WLLocation();
                    location.setAddress(parkingLotInfo.getAddress());
                    // Unparseable coordinates are printed and skipped, leaving the WLLocation
                    // without coordinates set here; the address is already set.
                    try {
                        location.setLatitude(Double.parseDouble(parkingLotInfo.getLat()));
                        location.setLongitude(Double.parseDouble(parkingLotInfo.getLng()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    fillForm(parkingLotInfo);
                    // owner is rebuilt from the record because the choose button is disabled in
                    // edit mode, and verify needs a non-null owner.
                    owner = new ParkingLotOwner();
                    owner.setUserId(parkingLotInfo.getUserId());
                    owner.setContactPerson(parkingLotInfo.getUsername());
                    loadPictures(parkingLotInfo);
                }
            }
        }.executeWithParams(param);
    }

    /**
     * Copies a record into the widgets. Region ids are applied only when positive, so 0 or
     * negative ids keep the selector's current values; province is set before city and county.
     * getHasRoom() equal to 1 checks "yes", and any other value checks "no". The radio checks go
     * through the listeners, so the has* flags end up matching the record.
     */
    private void fillForm(ParkingLotInfo parkingLot) {
        mLlQRCode.setVisibility(parkingLot.isEnable() ? View.VISIBLE : View.GONE);

        mParkingOwnerEditText.setText(parkingLot.getUsername());
        mParkingNameEditText.setText(parkingLot.getParkingName());
        mContactEditText.setText(parkingLot.getContacts());
        mPhoneEditText.setText(parkingLot.getContactPhone());
        mTelEditText.setText(parkingLot.getContactPhone2());
        mAddressEditText.setText(parkingLot.getAddress());
        if (parkingLot.getProvinceId() > 0) {
            mRegionSelector.setPid(parkingLot.getProvinceId());
        }
        if (parkingLot.getCityId() > 0) {
            mRegionSelector.setCid(parkingLot.getCityId());
        }
        if (parkingLot.getCountyId() > 0) {
            mRegionSelector.setCntid(parkingLot.getCountyId());
        }
        mDescriptionEditText.setText(parkingLot.getDesc());
        mAmountEditText.setText(String.valueOf(parkingLot.getTotalBerthCount()));

        String suitVehicleType = parkingLot.getSuitVehicleType();
        mEtMaxParkingLenght.setText(suitVehicleType);

        if (parkingLot.getHasRoom() == 1) {
            mHasHotelRadioGroup.check(R.id.rb_yes);
        } else {
            mHasHotelRadioGroup.check(R.id.rb_no);
        }

        mRgHasOilStation.check(parkingLot.isHasGas() ? R.id.rb_yes_oil : R.id.rb_no_oil);
        mRgHasRePair.check(parkingLot.isHasMaintenance() ? R.id.rb_yes_repair : R.id.rb_no_repair);
        mRgHasPickup.check(parkingLot.isHasShuttle() ? R.id.rb_yes_pickup : R.id.rb_no_pickup);

        // the spinner selection below must not show the fee rule hint
        skipRuleHint = parkingLot.getFeeRuleType() == FeeRuleType.FREE_LENGTH
                || parkingLot.getFeeRuleType() == FeeRuleType.FREE_RANGE;
        // FREE_LENGTH selects position 1 and FREE_RANGE position 2. Any other rule, including
        // null, selects position 0, which verify rejects until the user picks a rule.
        if (parkingLot.getFeeRuleType() == FeeRuleType.FREE_LENGTH) {
            mSpFreeRuleType.setSelection(1);
        } else if (parkingLot.getFeeRuleType() == FeeRuleType.FREE_RANGE) {
            mSpFreeRuleType.setSelection(2);
        } else {
            mSpFreeRuleType.setSelection(0);
        }

    }

    /**
     * Shows pic1, pic2 and pic3 in the front, sign and inner views. An empty or null value leaves
     * that view unchanged. These images are only displayed and are not added to imagePaths.
     */
    private void loadPictures(ParkingLotInfo parking) {
        String front = parking.getPic1();
        if (!TextUtils.isEmpty(front)) {
            ImageDisplayHelper.displayImageWithOptions(front, mHomepageImageView, imageOptions);
        }

        String sign = parking.getPic2();
        if (!TextUtils.isEmpty(sign)) {
            ImageDisplayHelper.displayImageWithOptions(sign, mSignImageView, imageOptions);
        }

        String inner = parking.getPic3();
        if (!TextUtils.isEmpty(inner)) {
            ImageDisplayHelper.displayImageWithOptions(inner, mInnerImageView, imageOptions);
        }
    }

    /**
     * Stores the picked owner and shows its contact person; onActivityResult calls it for request
     * 1000.
     */
    private void setOwner(ParkingLotOwner owner) {
        this.owner = owner;
        mParkingOwnerEditText.setText(owner.getContactPerson());
    }

    /**
     * Opens the owner search list with extra "seach_type" set to "1" and action "result". The
     * chosen owner comes back under request code 1000.
     */
    private void chooseBoss() {
        Intent intent = new Intent(this, ParkingSearchListActivity.class);
        intent.putExtra("seach_type", String.valueOf(1));
        intent.setAction("result");

        startActivityForResult(intent, 1000);
    }

    /**
     * Returns true for an empty value. Only a non-empty number that fails RegexUtils.isMobile
     * after toHalfWidth sets an error on the view, takes focus and returns false.
     */
    private boolean verifyMobile(EditText view, String mobile) {
        boolean result = true;
        mobile = RegexUtils.toHalfWidth(mobile);
        if (!TextUtils.isEmpty(mobile) && !RegexUtils.isMobile(mobile)) {
            view.setError(getString(R.string.mobileNumError));
            view.requestFocus();
            result = false;
        }

        return result;
    }

    /**
     * Works like verifyMobile but uses RegexUtils.isLandline and the landline error text.
     */
    private boolean verifyTel(EditText view, String tel) {
        boolean result = true;
        tel = RegexUtils.toHalfWidth(tel);
        if (!TextUtils.isEmpty(tel) && !RegexUtils.isLandline(tel)) {
            view.setError(getString(R.string.telNumError));
            view.requestFocus();
            result = false;
        }

        return result;
    }

    /**
     * Checks in this order and stops at the first failure, showing a message: an owner is chosen;
     * at least one of mobile and landline is filled; each filled number is valid; the selector's
     * city id is at least 1000; and a fee rule other than entry 0 is chosen. For example, an empty
     * phone with tel "010-1234" passes the second check and then depends only on isLandline.
     */
    @Override
    protected boolean verify() {
        if (owner == null) {
            Toast.makeText(this, R.string.parking_info_boss_input, Toast.LENGTH_SHORT).show();
            return false;
        }

        String phone = mPhoneEditText.getText().toString();
        String tel = mTelEditText.getText().toString();
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(tel)) {
            Toast.makeText(this, R.string.not_null_phone_tel, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!verifyMobile(mPhoneEditText, mPhoneEditText.getText().toString())) {
            return false;
        }
        if (!verifyTel(mTelEditText, mTelEditText.getText().toString())) {
            return false;
        }

        if (mRegionSelector.getCid() < 1000) {
            Toast.makeText(this, R.string.addressNull, Toast.LENGTH_LONG).show();
            return false;
        }

        if (feeRuleIndex < 1) {
            Toast.makeText(this, R.string.input_fee_rule_type, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Writes the form into parkingLotInfo and converts it with ParkingLotInfo.Converter.toParams.
     * owner is dereferenced directly, and verify's first check rejects a null owner.
     */
    @Override
    protected Map<String, Object> constructParam() {
        parkingLotInfo.setUserId(owner.getUserId());
        parkingLotInfo.setUsername(owner.getContactPerson());
        parkingLotInfo.setParkingName(mParkingNameEditText.getText().toString());
        parkingLotInfo.setContacts(mContactEditText.getText().toString());
        parkingLotInfo.setContactPhone(mPhoneEditText.getText().toString());
        parkingLotInfo.setContactPhone2(mTelEditText.getText().toString());
        // An empty, non-numeric or out-of-int-range count, such as "abc" or "3000000000", is
        // stored as 0 instead of failing.
        try {
            int amount = Integer.parseInt(mAmountEditText.getText().toString());
            parkingLotInfo.setTotalBerthCount(amount);
        } catch (NumberFormatException e) {
            parkingLotInfo.setTotalBerthCount(0);
        }

        if (hasHotel) {
            parkingLotInfo.setHasRoom(1);
        } else {
            parkingLotInfo.setHasRoom(0);
        }

        // feeRuleIndex is matched against the enum ordinals. If it equals neither, the record
        // keeps its previous rule type, which in edit mode is the loaded one.
        if (feeRuleIndex == FeeRuleType.FREE_LENGTH.ordinal()) {
            parkingLotInfo.setFeeRuleType(FeeRuleType.FREE_LENGTH);
        } else if (feeRuleIndex == FeeRuleType.FREE_RANGE.ordinal()) {
            parkingLotInfo.setFeeRuleType(FeeRuleType.FREE_RANGE);
        }

        parkingLotInfo.setProvinceId(mRegionSelector.getPid());
        parkingLotInfo.setCityId(mRegionSelector.getCid());
        parkingLotInfo.setCountyId(mRegionSelector.getCntid());
        parkingLotInfo.setDesc(mDescriptionEditText.getText().toString());
        parkingLotInfo.setAddress(mAddressEditText.getText().toString());
        // Coordinates are sent as decimal strings made by String.valueOf on the doubles.
        parkingLotInfo.setLat(String.valueOf(location.getLatitude()));
        parkingLotInfo.setLng(String.valueOf(location.getLongitude()));

        parkingLotInfo.setSuitVehicleType(mEtMaxParkingLenght.getText().toString());

        parkingLotInfo.setHasGas(hasOilStation ? 1 : 0);
        parkingLotInfo.setHasMaintenance(hasRepair ? 1 : 0);
        parkingLotInfo.setHasShuttle(hasPickup ? 1 : 0);


        return ParkingLotInfo.Converter.toParams(parkingLotInfo);
    }

    /**
     * Builds the params once, then adds the lot (new) or modifies it (edit). Both callbacks show a
     * success toast and then start the photo upload, so photos are sent only after the server
     * accepted the lot.
     */
    @Override
    protected void onSubmit() {
        super.onSubmit();

        Map<String, Object> param = constructParam();
        if (!isModify) {
            new AddParkTask(ParkingLotInfoActivity.this) {

                @Override
                protected void onResultReady(TaskResult<String> result) {
                    super.onResultReady(result);
                    showToast(R.string.submit_succeed);
                    // The add result is the new id as text, for example "42" gives 42. It must be
                    // set on parkingLotInfo before buildUploadList, which puts getId() into each
                    // item; parkingId later goes to the fee screen. Text that is not a number
                    // throws NumberFormatException.
                    parkingId = Long.parseLong(result.getData());
                    parkingLotInfo.setId(parkingId);
                    uploadPictures(buildUploadList());
                }

            }.executeWithParams(param);

        } else {
            new ModifyParkTask(ParkingLotInfoActivity.this) {

                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    showToast(R.string.submit_succeed);
                    uploadPictures(buildUploadList());
                }

            }.executeWithParams(param);
        }
    }

    /**
     * Records the type's path in imagePaths before the dialog opens, so the type counts for upload
     * even if the dialog is dismissed. Item 0 opens the gallery and any other item opens the
     * camera.
     */
    private void showImageChooser(final ImageType imageType, final ImageView view) {
        imagePaths.add(imageType.getPath());
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose);
        builder.setItems(new String[]{getString(R.string.browse), getString(R.string.takePic)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    pickFromGallery(imageType.getPath(), view);
                } else {
                    takePhoto(imageType.getPath(), view);
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void takePhoto(String path, ImageView view) {
        // select image from camera
        pictureParams.refreshUri(cacheFolder, path);
        Intent intent = PictureHelper.buildCameraIntent(ParkingLotInfoActivity.this, pictureParams, view);
        startActivityForResult(intent, 128);
    }

    private void pickFromGallery(String path, ImageView view) {
        // Same order as in takePhoto; request 127 is also routed to PictureHelper.handleResult.
        pictureParams.refreshUri(cacheFolder, path);
        // select image from gallery
        Intent intent = PictureHelper.buildGalleryIntent(ParkingLotInfoActivity.this, pictureParams, view);
        startActivityForResult(intent, 127);
    }

    /**
     * Turns cached files into upload maps with the keys "pic", "file" and "id". Each file name is
     * split on '&', and its second part must map to a SystemDefinedUploadFileType and be in
     * imagePaths. For example, "a&b" and "a&b&c" both yield "b", and a name without '&' is
     * skipped.
     */
    private List<Map<String, Object>> buildUploadList() {
        List<Map<String, Object>> result = new ArrayList<>();
        File[] files = getCachedFiles();

        if (files != null) {
            for (File file : files) {
                String[] parts = file.getName().split("&");
                if (parts.length > 1) {
                    Map<String, Object> item = new HashMap<String, Object>();

                    SystemDefinedUploadFileType fileType = SystemDefinedUploadFileType.fromFilePath(parts[1]);

                    if (imagePaths.contains(parts[1]) && fileType != null) {
                        // A matched type other than these three still produces an item, but
                        // without a "pic" key.
                        if (fileType.name().equals(SystemDefinedUploadFileType.PARKING_PHOTO_FRONT.name())) {
                            item.put("pic", "pic1");
                        } else if (fileType.name().equals(SystemDefinedUploadFileType.PARKING_SIGN.name())) {
                            item.put("pic", "pic2");
                        } else if (fileType.name().equals(SystemDefinedUploadFileType.PARKING_PHOTO_INNER.name())) {
                            item.put("pic", "pic3");
                        }

                        item.put("file", file);
                        item.put("id", parkingLotInfo.getId());
                        result.add(item);
                    }
                }
            }
        }

        return result;
    }

    private File[] getCachedFiles() {
        // Lists PictureHelper's cache folder; buildUploadList treats a null result as no files.
        return FileUtils.listFiles(PictureHelper.getMyCacheFolder());
    }

    /**
     * With at least one item, wraps each map in an UploadItem with its own UploadParkPicTask and
     * hands them to FileUploader. Both outcomes end in navigateNext, and only success clears the
     * cache folder. An empty list goes straight to navigateNext.
     */
    private void uploadPictures(List<Map<String, Object>> uploadList) {
        if (uploadList.size() > 0) {
            List<UploadItem> items = new ArrayList<UploadItem>();
            for (Map<String, Object> temp : uploadList) {
                items.add(new UploadItem(temp, new UploadParkPicTask(this)));
            }

            new FileUploader(this, items) {
                @Override
                public void onError(Object result) {
                    @SuppressWarnings("unchecked")
                    List<UploadItem> failedItems = (List<UploadItem>) result;
                    uploadFailed(failedItems);
                }

                @Override
                public void onSuccess(Object result) {
                    @SuppressWarnings("unchecked")
                    List<UploadItem> failedItems = (List<UploadItem>) result;
                    uploadSucceeded(failedItems);
                }

                public void uploadSucceeded(List<UploadItem> failedList) {
                    try {
                        // Clearing the cache after success keeps these files out of any later
                        // upload list. Errors are printed and the flow continues.
                        File file = new File(PictureHelper.getMyCacheFolder());
                        DirectoryUtils.clear(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    showToast(R.string.upload_suc);
                    navigateNext();
                }

                public void uploadFailed(List<UploadItem> failedList) {
                    showToast(R.string.upload_picture_failed);
                    navigateNext();
                }
            };
        } else {
            navigateNext();
        }
    }


    /**
     * An edit returns to the lot list; a new lot continues to fee setup.
     */
    private void navigateNext() {
        if (isModify) {
            gotoParkingList();
        } else {
            gotoFeeSetting();
        }
    }

    /**
     * Chooses the fee screen by rule: FREE_LENGTH's ordinal opens ParkingLotFeeSettingActivity and
     * FREE_RANGE's opens ParkingFreeRangeFeeSetting. The rule index, the new lot id and a flag of
     * 1 go along as extras, and then this screen closes.
     */
    private void gotoFeeSetting() {
        Intent intent = new Intent();
        if (feeRuleIndex == FeeRuleType.FREE_LENGTH.ordinal()) {
            intent.setClass(this, ParkingLotFeeSettingActivity.class);
        } else if (feeRuleIndex == FeeRuleType.FREE_RANGE.ordinal()) {
            intent.setClass(this, ParkingFreeRangeFeeSetting.class);
        }
        intent.putExtra("parking_lot_Free_Type", feeRuleIndex);
        intent.putExtra("parkingId", parkingId);
        intent.putExtra("parkingFeeSetting", 1);
        startActivity(intent);
        finish();
    }

    public void gotoParkingList() {
        Intent intent = new Intent(this,ParkingLotMainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing ParkingLotMainActivity
        // in the task, so this form does not stay on the back stack. finish closes this screen in
        // any case.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Ignores every result that is not OK. Request 17 sets location and the address text from the
     * "data" extra and skips super. Requests 127, 128 and 129 go to PictureHelper.handleResult,
     * and 1000 sets the owner; these and any other code are then passed to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17) {
                location = (WLLocation) data.getSerializableExtra("data");
                if (location != null) {
                    mAddressEditText.setText(location.getAddress());
                    mAddressEditText.setEnabled(true);
                }
            } else {
                if (requestCode == 128 || requestCode == 127 || requestCode == 129) {
                    PictureHelper.handleResult(requestCode, resultCode, data);
                }
                if (requestCode == 1000) {
                    ParkingLotOwner owner = (ParkingLotOwner) data.getSerializableExtra("data");
                    setOwner(owner);
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Resets PictureHelper before super.onDestroy, since this screen uses its static members for
     * the pickers and the cache paths.
     */
    @Override
    protected void onDestroy() {
        PictureHelper.reset();
        super.onDestroy();
    }
}
