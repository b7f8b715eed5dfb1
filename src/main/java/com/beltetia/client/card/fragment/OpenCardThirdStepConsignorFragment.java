/*
 * Third step of opening a card for a cargo-owner user: a form for region, address, nearby park,
 * business type, company name and four optional photos, which is sent to create the card.
 * initViews binds the views, fills both spinners, pre-fills fields from the activity's
 * OpenCardState and starts a location-based park lookup. Each photo picked is shown locally and
 * uploaded, and the returned URL is kept by slot in imagePaths. submit validates the form, region
 * and park, then posts the request; on success it stores the card id in the shared state and calls
 * activity.writeCard().
 */
package com.beltetia.client.card.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.track.Tracker;
import com.solnorix.picture.PictureHelper;
import com.solnorix.utils.LogUtil;
import com.solnorix.validation.form.FormValidator;
import com.solnorix.validation.form.annotations.NotEmpty;
import com.solnorix.validation.form.callback.SimpleErrorPopupCallback;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.bean.ImageType;
import com.beltetia.client.card.activity.OpenCardActivity;
import com.beltetia.client.card.bean.ParkItem;
import com.beltetia.client.card.constants.UserRole;
import com.beltetia.client.card.task.CreateCargoOwnerCardTask;
import com.beltetia.client.card.task.ParkListTask;
import com.beltetia.client.picture2.ProfileImagePicker;
import com.beltetia.client.task.park.ParkPhotoUploadTask;
import com.beltetia.client.util2.DeviceUtils;
import com.beltetia.client.util2.SystemDefinedUploadFileType;
import com.beltetia.client.view.RegionSelector;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * desc:开卡第三步,保存货主用户信息
 * </p>
 */
public class OpenCardThirdStepConsignorFragment extends AbsOpenCardFragment {

    @Bind(R.id.regionSelector)
    RegionSelector mRegionSelector;
    /**
     * validateForm checks this field for emptiness through its annotation, and messageId selects
     * the error text shown.
     */
    @NotEmpty(messageId = R.string.card_detail_address_null, order = 1)
    @Bind(R.id.address_edit)
    EditText mAddressEdit;
    @Bind(R.id.park_spinner)
    Spinner mParkSpinner;
    @Bind(R.id.business_type_spinner)
    Spinner mBusinessTypeSpinner;
    @Bind(R.id.business_type_text)
    TextView mBusinessTypeTextView;
    /**
     * Also checked for emptiness in validateForm; it can be pre-filled and locked from
     * state.plateNumber in initViews.
     */
    @NotEmpty(messageId = R.string.card_company_name_null, order = 2)
    @Bind(R.id.company_name_edit)
    EditText mCompanyNameEditText;
    @Bind(R.id.photo_head_image)
    ImageView mPhotoHead;
    @Bind(R.id.photo_business_card_image)
    ImageView mPhotoBusinessCard;
    @Bind(R.id.photo_identity_image)
    ImageView mPhotoIdentity;
    @Bind(R.id.photo_shop_image)
    ImageView mPhotoShop;
    /**
     * Container for the four photo images; it is hidden in initViews when state.startTime is
     * positive.
     */
    @Bind(R.id.photo_layout)
    LinearLayout mPhotoLayout;

    /**
     * Host activity, cast in initViews; it owns the shared state and the writeCard step.
     */
    private OpenCardActivity activity;
    /**
     * Starts empty and is refilled by loadNearbyParks; selecting an entry writes that park's id
     * into state.amount.
     */
    ArrayAdapter<ParkItem> parkAdapter;

    private ImageLoader imageLoader;
    private DisplayImageOptions imageOptions;
    private ProfileImagePicker photoPicker;
    /**
     * Uploaded image URLs by slot: 0 head, 1 business card, 2 identity card, 3 shop. A slot stays
     * null until its upload succeeds, and submitForm sends only non-empty slots.
     */
    private String[] imagePaths = new String[4];

    @Override
    public int getLayoutResId() {
        return R.layout.card_open_third_step_consignor_fragment;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // The cast throws if the host is not an OpenCardActivity; the adapters and listeners below
        // all use this reference.
        activity = (OpenCardActivity) getActivity();
        ButterKnife.bind(this, view);

        List<ParkItem> parks = new ArrayList<>();
        parkAdapter = new ArrayAdapter<ParkItem>(activity, R.layout.simple_spinner_text, parks) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row text is replaced with the park's name instead of the adapter's default
                // string for the item.
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).name);
                return textView;
            }

            @Override
            public View getDropDownView(int position, View convertView, final ViewGroup parent) {
                ParkItem item = getItem(position);
                // New drop-down rows are inflated once and their TextView is cached in the tag, so
                // recycled rows only need their text reset.
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.simple_spinner_text, null);
                    TextView textView = (TextView) convertView.findViewById(R.id.text1);
                    if (item != null) {
                        textView.setText(getItem(position).name);
                    }
                    convertView.setTag(textView);
                } else {
                    TextView textView1 = (TextView) convertView.getTag();
                    textView1.setText(item.name);
                }
                return convertView;
            }
        };
        mParkSpinner.setAdapter(parkAdapter);
        // Choosing a park stores its id as the park id, overwrites the address field with the
        // park's address and moves the region selector to the park's province, city and county.
        mParkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                ParkItem item = parkAdapter.getItem(position);
                if (item != null) {
                    activity.getState().amount = item.id;
                    mAddressEdit.setText(parkAdapter.getItem(position).address);
                    mRegionSelector.setPid(item.provinceId);
                    mRegionSelector.setCid(item.cityId);
                    mRegionSelector.setCntid(item.countyId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logDebug("onNothingSelected");
            }
        });

        // The choice of business roles depends on the user type already stored in state.
        final List<UserRole> userRoles = UserRole.getUserRoleListOfUserType(activity.getState().userType);
        ArrayAdapter<UserRole> roleAdapter = new ArrayAdapter<UserRole>(activity, R.layout.simple_spinner_text, userRoles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setText(getItem(position).getRoleName());
                return textView;
            }

            @Override
            public View getDropDownView(int position, View convertView, final ViewGroup parent) {
                UserRole item = getItem(position);
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.simple_spinner_text, null);
                    TextView textView = (TextView) convertView.findViewById(R.id.text1);
                    if (item != null) {
                        textView.setText(getItem(position).getRoleName());
                    }
                    convertView.setTag(textView);
                } else {
                    TextView textView1 = (TextView) convertView.getTag();
                    textView1.setText(item.getRoleName());
                }
                return convertView;
            }
        };
        mBusinessTypeSpinner.setAdapter(roleAdapter);

        // A positive startTime is also sent as "uid" in submitForm; in that case the photo section
        // is not offered.
        if (activity.getState().startTime > 0) {
            mPhotoLayout.setVisibility(View.GONE);
        }

        // Pre-fills from state: companyName goes into the address field, and plateNumber goes into
        // the company name field, which is then locked. The region is set only when both lineType
        // and routeType are positive; level, used as the county, is optional.
        OpenCardActivity.OpenCardState state = activity.getState();
        if (!TextUtils.isEmpty(state.companyName)) {
            mAddressEdit.setText(state.companyName);
        }
        if (!TextUtils.isEmpty(state.plateNumber)) {
            mCompanyNameEditText.setText(state.plateNumber);
            mCompanyNameEditText.setEnabled(false);
        }
        if (state.lineType > 0 && state.routeType > 0) {
            mRegionSelector.setPid(state.lineType);
            mRegionSelector.setCid(state.routeType);
            if (state.level > 0) {
                mRegionSelector.setCntid(state.level);
            }
        }

        // Any role other than OTHER is fixed: it is shown as text and the spinner is hidden.
        // submitForm sends state.vehicleType in either case, not the spinner's selection.
        UserRole role = UserRole.getUserRole(state.vehicleType);
        if (role != UserRole.OTHER) {
            mBusinessTypeTextView.setVisibility(View.VISIBLE);
            mBusinessTypeTextView.setText(role.getRoleName());
            mBusinessTypeSpinner.setVisibility(View.GONE);
        }

        // The park lookup runs last because its callback fills parkAdapter, which must already
        // exist.
        initImageLoader();
        initPhotoPicker();
        loadNearbyParks();
        Tracker.getInstance().track("create", "open_card_third_setup");
    }

    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // An empty or failed URI shows the thumbnails drawable, and a corner radius of 0 keeps the
        // images square.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.thumbnails)
                .showImageOnFail(R.drawable.thumbnails)
                .displayer(new RoundedBitmapDisplayer(0))
                .build();
    }

    private void initPhotoPicker() {
        // Assigns a static field, so the cache folder changes for every user of PictureHelper in
        // the process.
        PictureHelper.MY_CACHE_FOLDER = PictureHelper.CACHE_FOLDER;
        photoPicker = new ProfileImagePicker(activity);
        photoPicker.setListener(new ProfileImagePicker.OnImageSelectedListener() {
            @Override
            public void onImageSelected(ImageType type, String imagePath) {
                // The local file is shown immediately, before the upload completes; if the upload
                // fails, the slot in imagePaths keeps its previous value.
                switch (type) {
                    case CARD_HEAD:
                        imageLoader.displayImage("file://" + imagePath, mPhotoHead, imageOptions);
                        break;
                    case CARD_BUSINESS_CARD:
                        imageLoader.displayImage("file://" + imagePath, mPhotoBusinessCard, imageOptions);
                        break;
                    case CARD_IDENTITY_CARD:
                        imageLoader.displayImage("file://" + imagePath, mPhotoIdentity, imageOptions);
                        break;
                    case CARD_SHOP:
                        imageLoader.displayImage("file://" + imagePath, mPhotoShop, imageOptions);
                        break;
                }
                uploadCardImage(imagePath, type);
            }
        });
    }

    @Override
    public void submit() {
        if (validateForm()) {
            submitForm();
        }
    }

    @OnClick(R.id.photo_head_image)
    void onHeadImageClick() {
        // The slot type passed here comes back in onImageSelected and decides which image and
        // which imagePaths slot are updated.
        photoPicker.showChooser(ImageType.CARD_HEAD);
    }

    @OnClick(R.id.photo_business_card_image)
    void onBusinessCardClick() {
        photoPicker.showChooser(ImageType.CARD_BUSINESS_CARD);
    }

    @OnClick(R.id.photo_identity_image)
    void onIdentityImageClick() {
        photoPicker.showChooser(ImageType.CARD_IDENTITY_CARD);
    }

    @OnClick(R.id.photo_shop_image)
    void onShopImageClick() {
        photoPicker.showChooser(ImageType.CARD_SHOP);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to the picker, which handles the results of the
        // chooser it opened.
        photoPicker.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Uses only the last successful location fix. Without one, a toast is shown and the park list
     * stays empty, so state.amount keeps its earlier value for validateForm to judge.
     */
    private void loadNearbyParks() {
        Map<String, Object> map = new HashMap<String, Object>();
        WLLocation wlLocation = WLLocationManager.getLastSuccessLocation(activity);
        if (wlLocation == null) {
            ToastHelper.getInstance().makeText(R.string.location_failed).show();
            return;
        }
        map.put("lng", wlLocation.getLongitude());
        map.put("lat", wlLocation.getLatitude());
        final ParkListTask task = new ParkListTask(activity) {
            @Override
            protected void onSucceed(List<ParkItem> parks) {
                handleParks(parks);
            }

            // super.onSucceed runs first, then the adapter contents are replaced wholesale with
            // the new list.
            protected void handleParks(List<ParkItem> parkItems) {
                super.onSucceed(parkItems);
                parkAdapter.clear();
                parkAdapter.addAll(parkItems);
                parkAdapter.notifyDataSetChanged();
            }
        };
        task.execute(new HttpTask(map));
    }

    /**
     * The annotation checks run first; region and park are checked only if they pass, and at most
     * one of those two toasts is shown. For example, a city id of 999 fails the region check while
     * 1000 passes it, and with a valid region a park id of -1 fails the park check.
     */
    private boolean validateForm() {
        boolean validateSuccess = FormValidator.validate(this, new SimpleErrorPopupCallback(getContext(), true));
        if (validateSuccess) {
            if (mRegionSelector.getCid() < 1000) {
                ToastHelper.getInstance().makeText(R.string.card_user_region_null).show();
                validateSuccess = false;
            } else if (activity.getState().amount < 0) {
                ToastHelper.getInstance().makeText(R.string.card_bind_park_null).show();
                validateSuccess = false;
            }
        }
        return validateSuccess;
    }

    private void submitForm() {
        // Each request key is filled from the state field as the code lists it; for example,
        // "name" takes state.phone, "mobile" takes state.name, "parkId" takes state.amount and
        // "createName" takes state.deviceId.
        OpenCardActivity.OpenCardState state = activity.getState();
        Map<String, Object> map = new HashMap<>();
        map.put("cardNo", state.cardNo);
        if (state.startTime > 0) {
            map.put("uid", state.startTime);
        }
        map.put("domainId", state.cardKind);
        map.put("name", state.phone);
        map.put("mobile", state.name);
        map.put("userType", state.userType);
        map.put("company", mCompanyNameEditText.getText().toString());
        map.put("userCategory", state.vehicleType);
        map.put("parkId", state.amount);
        // Unlike loadNearbyParks, a missing location here only omits the two coordinates and does
        // not stop the submit.
        WLLocation wlLocation = WLLocationManager.getLastSuccessLocation(activity);
        if (wlLocation != null) {
            map.put("openLng", wlLocation.getLongitude());
            map.put("openLat", wlLocation.getLatitude());
        }
        map.put("address", mAddressEdit.getText().toString());
        map.put("openSource", getString(R.string.hcb));
        // The device number is sent with the prefix "pos".
        map.put("openDeviceNo", "pos"+DeviceUtils.getDeviceId2());
        map.put("createName", state.deviceId);
        map.put("idCard", state.idNumber);
        map.put("provinceId", mRegionSelector.getPid());
        map.put("cityId", mRegionSelector.getCid());
        map.put("countyId", mRegionSelector.getCntid());

        // Only photos whose upload has already succeeded are sent; a photo still uploading at
        // submit time is left out.
        if (!TextUtils.isEmpty(imagePaths[0])) {
            map.put("imgHead", imagePaths[0]);
        }
        if (!TextUtils.isEmpty(imagePaths[1])) {
            map.put("imgVisitingCard", imagePaths[1]);
        }
        if (!TextUtils.isEmpty(imagePaths[2])) {
            map.put("imgIdCard", imagePaths[2]);
        }
        if (!TextUtils.isEmpty(imagePaths[3])) {
            map.put("imgStore", imagePaths[3]);
        }

        Tracker.getInstance().track("create", "create_submit_member_info");

        final CreateCargoOwnerCardTask task = new CreateCargoOwnerCardTask(activity) {
            @Override
            protected void onSucceed(String s) {
                handleCreateResult(s);
            }

            // The state is updated before writeCard is called, so writeCard sees the new card id
            // and the writing flag set.
            protected void handleCreateResult(String cardId) {
                super.onSucceed(cardId);
                Tracker.getInstance().track("create", "create_submit_member_info_succ");
                activity.getState().cardId = cardId;
                activity.getState().writing = true;
                activity.writeCard();
            }
        };
        task.execute(new HttpTask(map));
    }

    /**
     * Uploads the picked file and records the returned URL in the slot for its type. If the name
     * has no '&', split gives one element and no "type" parameter is sent; with "a&b&c", only "b"
     * is used.
     */
    public void uploadCardImage(String imagePath, final ImageType type) {
        Map<String, Object> params = new HashMap<>();
        File file = new File(imagePath);
        params.put("file", file);
        // the upload type is carried after '&' in the file name
        String[] fns = file.getName().split("&");
        if(fns.length > 1) params.put("type", SystemDefinedUploadFileType.fromFilePath(fns[1]).name());
        ParkPhotoUploadTask task = new ParkPhotoUploadTask(activity) {

            @Override
            protected void onSucceed(String o) {
                handleUploadResult(o);
            }

            // A later successful upload for the same slot replaces the earlier URL; type is
            // captured from the call that started this upload.
            protected void handleUploadResult(String imageUrl){
                super.onSucceed(imageUrl);

                switch (type) {
                    case CARD_HEAD:
                        imagePaths[0] = imageUrl;
                        break;
                    case CARD_BUSINESS_CARD:
                        imagePaths[1] = imageUrl;
                        break;
                    case CARD_IDENTITY_CARD:
                        imagePaths[2] = imageUrl;
                        break;
                    case CARD_SHOP:
                        imagePaths[3] = imageUrl;
                        break;
                }
            }
        };
        task.executeWithParams(params);
    }
}
