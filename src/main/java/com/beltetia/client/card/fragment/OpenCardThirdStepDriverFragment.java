/*
 * Collects a driver's plate number, vehicle length and up to four photos while a card is being
 * opened. It keeps the choices in the hosting `OpenCardActivity`'s shared state, then submits them
 * to create a driver card. `initViews` must run first: it binds views, builds the image loader and
 * picker, fills the length spinner with a trailing hint entry, and prefills from state. Each
 * chosen photo is previewed from its local file and uploaded at once, and the returned URL is kept
 * in a per-type slot. `submitInfo` validates the input, sends the card request with whichever URLs
 * exist, and on success hands the new card id back to the activity to write the card.
 */
package com.beltetia.client.card.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.solnorix.login.ChoosePlateNumberActivity;
import com.solnorix.picture.PictureHelper;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.toast.ToastHelper;
import com.beltetia.client.R;
import com.beltetia.client.bean.ImageType;
import com.beltetia.client.card.activity.OpenCardActivity;
import com.beltetia.client.card.task.CreateDriverCardTask;
import com.beltetia.client.picture2.ProfileImagePicker;
import com.beltetia.client.task.park.ParkPhotoUploadTask;
import com.beltetia.client.util2.SystemDefinedUploadFileType;
import com.beltetia.client.util2.DeviceUtils;
import com.beltetia.wllocation.WLLocation;
import com.beltetia.wllocation.WLLocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 司机开卡-添加信息
 */
public class OpenCardThirdStepDriverFragment extends AbsOpenCardFragment {

    /**
     * These fields are set by the generated view binder when `ButterKnife.bind` runs in
     * `initViews`, and they are null before that.
     */
    @Bind(R.id.plate_number_layout)
    LinearLayout mPlateNumberLayout;
    @Bind(R.id.plate_number_textview)
    TextView mPlateNumberTextView;
    @Bind(R.id.vehicle_length_text)
    TextView mVehicleLengthTextView;
    @Bind(R.id.vehicle_length_spinner)
    Spinner mVehicleLengthSpinner;
    @Bind(R.id.photo_driver_head)
    ImageView mDriverHeadImageView;
    @Bind(R.id.photo_identity_card)
    ImageView mIdentityCardImageView;
    @Bind(R.id.photo_driving_license)
    ImageView mDrivingLicenseImageView;
    @Bind(R.id.photo_drives_license)
    ImageView mDrivesLicenseImageView;
    @Bind(R.id.photo_layout)
    LinearLayout mPhotoLayout;
    /**
     * Holds the real vehicle lengths followed by one extra hint entry, so the last position never
     * stands for a real length.
     */
    private ArrayAdapter<String> vehicleLengthAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.card_open_third_driver_fragment;
    }

    /**
     * Cast from `getActivity` in `initViews`, so this fragment must be hosted by
     * `OpenCardActivity` or that cast throws.
     */
    private OpenCardActivity openCardActivity;

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        // This must come before `initPictureSelector` and the adapter below, which both use
        // `openCardActivity` as their context.
        openCardActivity = (OpenCardActivity) getActivity();
        ButterKnife.bind(this, view);
        initImageLoader();
        initPictureSelector();

        // The list is copied into an `ArrayList` because the list from `Arrays.asList` is
        // fixed-size and the following `add` of the hint string would throw.
        ArrayList<String> realValues = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.lengthArray)));
        //增加提示项
        realValues.add(getString(R.string.vehicle_length_empty));

        vehicleLengthAdapter = new ArrayAdapter<String>(openCardActivity, R.layout.simple_spinner_text) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The last row shows its text as a hint rather than as a value. For example, with
                // five lengths the count is 6, and position 5 renders blank with the hint.
                if (position == getCount() - 1) {
                    ((TextView) view.findViewById(R.id.text1)).setText("");
                    ((TextView) view.findViewById(R.id.text1)).setHint(getItem((getCount() - 1)));
                }
                return view;
            }

            @Override
            public int getCount() {
                int count = super.getCount();
                return count;
            }
        };

        // Filled after construction, so the adapter's order is the array's lengths first and the
        // hint last.
        vehicleLengthAdapter.addAll(realValues);
        mVehicleLengthSpinner.setAdapter(vehicleLengthAdapter);
        // A positive `startTime` in state hides the whole photo section, so no photos can be
        // picked or uploaded from this screen.
        if (openCardActivity.getState().startTime > 0) {
            mPhotoLayout.setVisibility(View.GONE);
        }

        // A plate already saved in `address` is shown read-only in the note color. The row is
        // disabled, so its click handler and the plate chooser do not fire.
        if(!TextUtils.isEmpty(openCardActivity.getState().address)){
            mPlateNumberLayout.setEnabled(false);
            mPlateNumberTextView.setText(openCardActivity.getState().address);
            mPlateNumberTextView.setTextColor(getResources().getColor(R.color.note));
        }

        // A length already saved in `licenseNo` replaces the spinner with a plain text view
        // showing that value.
        if(!TextUtils.isEmpty(openCardActivity.getState().licenseNo)){
            mVehicleLengthTextView.setText(openCardActivity.getState().licenseNo);
            mVehicleLengthTextView.setVisibility(View.VISIBLE);
            mVehicleLengthSpinner.setVisibility(View.GONE);
            mVehicleLengthSpinner.setEnabled(false);
        }

        Tracker.getInstance().logEvent("create", "open_card_third_setup");
    }

    @Override
    protected void afterViewCreated() {
        super.afterViewCreated();

        // Starts on the hint entry, so until the user picks a length the listener below leaves
        // `licenseNo` empty.
        mVehicleLengthSpinner.setSelection(vehicleLengthAdapter.getCount() - 1, true);
        mVehicleLengthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Real positions store their length string, and the hint position stores "", which
                // `submitInfo` rejects. With count 6, position 2 stores item 2 and position 5
                // stores "".
                if (position < vehicleLengthAdapter.getCount() - 1) {
                    openCardActivity.getState().licenseNo = vehicleLengthAdapter.getItem(position);
                } else {
                    openCardActivity.getState().licenseNo = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                LogUtil.logDebug("onNothingSelected");
            }
        });
    }

    @OnClick(R.id.plate_number_layout)
    void onPlateNumberClick() {
        openPlateNumberChooser();
    }

    /**
     * Each photo handler passes its own `ImageType` to the chooser, and that type comes back in
     * `onImageSelected` to pick both the preview view and the upload slot.
     */
    @OnClick(R.id.photo_driver_head)
    void onPhotoDriverHeadClick() {
        pictureSelector.showChooser(ImageType.CARD_HEAD);
    }

    @OnClick(R.id.photo_identity_card)
    void onIdentityCardClick() {
        pictureSelector.showChooser(ImageType.CARD_IDENTITY_CARD);
    }

    @OnClick(R.id.photo_driving_license)
    void onDrivingLicenseClick() {
        pictureSelector.showChooser(ImageType.CARD_DRIVING_LICENSE);
    }

    @OnClick(R.id.photo_drives_license)
    void onPhotoDrivesLicenseClick() {
        pictureSelector.showChooser(ImageType.CARD_DRIVES_LICENSE);
    }

    @Override
    public void submit() {
        submitInfo();
    }

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ProfileImagePicker pictureSelector;
    /**
     * Slots are 0 head, 1 identity card, 2 driving license and 3 drives license. Each stays null
     * until its upload succeeds, and a later successful upload of the same type overwrites it.
     */
    private String[] uploadedImageUrls = new String[4];
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        // Empty URIs and failed loads both show the thumbnails drawable, and the rounded displayer
        // uses a corner radius of 0.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.thumbnails)
                .showImageOnFail(R.drawable.thumbnails)
                .displayer(new RoundedBitmapDisplayer(0)).build();
    }

    private void initPictureSelector() {
        // `MY_CACHE_FOLDER` is a static field, so this assignment changes it for every user of
        // `PictureHelper` in the process, not only for this picker.
        PictureHelper.MY_CACHE_FOLDER = PictureHelper.CACHE_FOLDER;
        pictureSelector = new ProfileImagePicker(openCardActivity);
        pictureSelector.setListener(new ProfileImagePicker.OnImageSelectedListener() {
            @Override
            public void onImageSelected(ImageType imageType, String path) {
                switch (imageType) {
                    case CARD_HEAD:
                        imageLoader.displayImage("file://" + path, mDriverHeadImageView, displayOptions);
                        break;
                    case CARD_IDENTITY_CARD:
                        imageLoader.displayImage("file://" + path, mIdentityCardImageView, displayOptions);
                        break;
                    case CARD_DRIVING_LICENSE:
                        imageLoader.displayImage("file://" + path, mDrivingLicenseImageView, displayOptions);
                        break;
                    case CARD_DRIVES_LICENSE:
                        imageLoader.displayImage("file://" + path, mDrivesLicenseImageView, displayOptions);
                        break;
                }

                // Every selection starts its own upload, so picking the same type twice sends two
                // uploads, and whichever succeeds last owns the slot.
                uploadImage(path, imageType);
            }
        });
    }

    public void uploadImage(final String path, final ImageType imageType) {
        Map<String, Object> params = new HashMap<>();
        File file = new File(path);
        params.put("file", file);
        // When the file name contains '&', the segment after the first '&' selects the upload
        // type. For example, "a&b" yields `ss[1]` "b". A name without '&' sends no "type"
        // parameter.
        String[] ss = file.getName().split("&");
        if (ss.length > 1) {
            params.put("type", SystemDefinedUploadFileType.fromFilePath(ss[1]).name());
        }

        // `onSucceed` delegates to `onUploadSucceed`, which runs the task's own success handling
        // first and then records `result` as the uploaded image's URL.
        new ParkPhotoUploadTask(openCardActivity) {
            @Override
            protected void onSucceed(String result) {
                onUploadSucceed(result);
            }

            protected void onUploadSucceed(String result) {
                super.onSucceed(result);

                switch (imageType) {
                    case CARD_HEAD:
                        uploadedImageUrls[0] = result;
                        break;
                    case CARD_IDENTITY_CARD:
                        uploadedImageUrls[1] = result;
                        break;
                    case CARD_DRIVING_LICENSE:
                        uploadedImageUrls[2] = result;
                        break;
                    case CARD_DRIVES_LICENSE:
                        uploadedImageUrls[3] = result;
                        break;
                }
            }
        }.executeWithParams(params);
    }

    /**
     * Returns early after a toast if the plate text is empty or `licenseNo` is empty, which
     * includes the hint being selected, so no request is sent.
     */
    private void submitInfo() {
        final OpenCardActivity.OpenCardState cardState = openCardActivity.getState();

        if (TextUtils.isEmpty(mPlateNumberTextView.getText().toString())) {
            ToastHelper.getInstance().makeToast(R.string.plate_number_empty).show();
            return;
        } else if (TextUtils.isEmpty(cardState.licenseNo)) {
            ToastHelper.getInstance().makeToast(R.string.vehicle_length_empty).show();
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cardNo", cardState.cardNo);
        params.put("uid", cardState.startTime);
        params.put("domainId", "1");
        params.put("name", cardState.phone);
        params.put("mobile", cardState.name);
        params.put("idCard", cardState.idNumber);
        params.put("plateNumber", mPlateNumberTextView.getText().toString());
        params.put("vehicleLength", cardState.licenseNo);

        // The location fields are added only when a last successful location exists. Otherwise the
        // request simply omits them.
        WLLocation location = WLLocationManager.getLastSuccessLocation(openCardActivity);
        if (location != null) {
            params.put("openAdress", location.getAddress());
            params.put("openLng", location.getLongitude());
            params.put("openLat", location.getLatitude());
        }
        // The device number is sent as "pos" followed by the id from `DeviceUtils.getDeviceId2`.
        params.put("openDeviceNo", "pos" + DeviceUtils.getDeviceId2());
        params.put("createName", cardState.deviceId);
        // Only slots with a successful upload add an image field, so a missing or still-uploading
        // photo is left out without any error.
        if (!TextUtils.isEmpty(uploadedImageUrls[0])) {
            params.put("imgHead", uploadedImageUrls[0]);
        }
        if (!TextUtils.isEmpty(uploadedImageUrls[1])) {
            params.put("imgVisitingCard", uploadedImageUrls[1]);
        }
        if (!TextUtils.isEmpty(uploadedImageUrls[2])) {
            params.put("imgVehicleLic", uploadedImageUrls[2]);
        }
        if (!TextUtils.isEmpty(uploadedImageUrls[3])) {
            params.put("imgDrivingLic", uploadedImageUrls[3]);
        }

        Tracker.getInstance().logEvent("create", "create_submit_member_info");

        // On success, the returned `result` becomes `cardId`, `writing` is set, and control passes
        // to the activity's `writeCard`. Failures fall to `CreateDriverCardTask`'s own handling.
        new CreateDriverCardTask(openCardActivity) {
            @Override
            protected void onSucceed(String result) {
                onCreated(result);
            }

            protected void onCreated(String result) {
                super.onSucceed(result);

                Tracker.getInstance().logEvent("create", "create_submit_member_info_succ");

                openCardActivity.getState().cardId = result;
                openCardActivity.getState().writing = true;
                openCardActivity.writeCard();
            }
        }.execute(new HttpTask(params));
    }

    private void openPlateNumberChooser() {
        Intent intent = new Intent(openCardActivity, ChoosePlateNumberActivity.class);
        // Sends the current plate text under "plate_number_extra" so the chooser can start from
        // it. The same key is read back in `onActivityResult`.
        intent.putExtra("plate_number_extra", mPlateNumberTextView.getText().toString());
        startActivityForResult(intent, REQUEST_CHOOSE_PLATE_NUMBER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picture picker first so it can handle its own request codes,
        // and then the plate result is checked here.
        pictureSelector.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data updates the plate, so cancelling leaves both the text and
        // `address` unchanged.
        if (Activity.RESULT_OK == resultCode && data != null) {
            switch (requestCode) {
                case REQUEST_CHOOSE_PLATE_NUMBER:
                    String plateNumber = data.getStringExtra("plate_number_extra");
                    // Saved in `address`, which `initViews` reads to prefill and lock the plate
                    // row when this fragment's views are created again.
                    openCardActivity.getState().address = plateNumber;
                    mPlateNumberTextView.setText(plateNumber);
                    break;
            }
        }
    }

    /**
     * The picker also receives every result, so its request codes need to differ from this value
     * of 1.
     */
    private static final int REQUEST_CHOOSE_PLATE_NUMBER = 1;
}
