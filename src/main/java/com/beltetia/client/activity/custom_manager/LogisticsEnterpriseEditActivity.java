/*
 * Screen for entering or editing a logistics enterprise: company details, cooperation intention,
 * user type, related businesses, region, address, routes and up to three photos. setupView binds
 * the views, clears old photo caches, reads the park from the intent and loads related businesses.
 * registerListeners opens chooser screens under request codes 17–22 and photo pickers under
 * 127/128. onActivityResult writes each result back into fields and labels. submit builds a
 * parameter map from those fields, then validates and passes it to onSubmit, which here only logs.
 * saveAndUpload records a tracking event and uploads the cached photo files one by one. After the
 * last upload, or straight away if there are none, it returns to the park list.
 */
package com.beltetia.client.activity.custom_manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.location.CurrentLocation;
import com.solnorix.map.activity.WLAddressCollectionActivity;
import com.solnorix.model.AddressComponent;
import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.region.RegionManager;
import com.solnorix.utils.LogUtil;
import com.solnorix.widget.addresslayout.SelectAddressParams;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.address_select.AddressSelectBuilder;
import com.beltetia.client.activity.address_select.AdminAddressSelectActivity;
import com.beltetia.client.activity.driver_service.AddRouteActivity;
import com.beltetia.client.adapter.DestinationAdapter;
import com.beltetia.client.bean.custom_manager.LogisticsEnterprise;
import com.beltetia.client.bean.custom_manager.LogisticsEnterpriseDefineUploadFileType;
import com.beltetia.client.enterprice_collect.task.RelateBusinessLoader;
import com.beltetia.client.enterprice_collect.bean.LogisticsEnterpriseRelateBusinessBean;
import com.beltetia.client.enterprice_collect.convert.SelectionConverter;
import com.beltetia.client.form.activity.SingleChoiceListActivity;
import com.beltetia.client.track.BusinessTrackerHelper;
import com.beltetia.client.track.DurationFormatter;
import com.beltetia.client.task.logistics.ImageUploadTask;
import com.beltetia.client.util2.ActionClickListener;
import com.beltetia.client.util2.FileUtils;
import com.beltetia.client.util2.SharedPrefs;
import com.beltetia.client.util2.StatClickListener;
import com.beltetia.client.view.WrapHeightGridView;
import com.beltetia.wllocation.WLLocation;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流企业编辑
 */
public class LogisticsEnterpriseEditActivity extends AdminBaseActivity {
    /**
     * Names the photo cache subfolder. setupView deletes that folder, and refreshUri uses the same
     * tag when creating camera or gallery targets.
     */
    protected String cacheTag = "LogisticsEnterprise";
    @Bind(R.id.et_company_name)
    EditText mEtCompanyName;
    @Bind(R.id.rl_user_type)
    RelativeLayout mRlUserType;
    @Bind(R.id.tv_user_type)
    TextView mTvUserType;
    @Bind(R.id.rl_cooperation)
    RelativeLayout mRlCooperation;
    @Bind(R.id.tv_cooperation)
    TextView mTvCooperation;
    @Bind(R.id.rl_relate_business)
    RelativeLayout mRlRelateBusiness;
    @Bind(R.id.tv_relate_business)
    TextView mTvRelateBusiness;
    @Bind(R.id.tv_park)
    TextView mTvPark;
    @Bind(R.id.et_company_corporation)
    EditText mEtCompanyCorporation;
    @Bind(R.id.et_company_mobile)
    EditText mEtCompanyMobile;
    @Bind(R.id.et_company_tel)
    EditText mEtCompanyTel;
    @Bind(R.id.et_company_email)
    EditText mEtCompanyEmail;
    @Bind(R.id.et_company_contact)
    EditText mEtCompanyContact;
    @Bind(R.id.et_vehicle_number)
    EditText mEtVehicleNumber;
    @Bind(R.id.rl_company_city)
    RelativeLayout mRlCompanyCity;
    @Bind(R.id.tv_company_city)
    TextView mTvCompanyCity;
    @Bind(R.id.et_detail_address)
    EditText mEtDetailAddress;
    @Bind(R.id.tv_locate_address)
    TextView mTvLocateAddress;
    @Bind(R.id.btn_locate_address)
    TextView mBtnLocateAddress;
    @Bind(R.id.btn_pick_other_address)
    TextView mBtnPickOtherAddress;
    @Bind(R.id.et_company_street_umber)
    EditText mEtCompanyStreetNumber;
    @Bind(R.id.img_shop_head)
    ImageView mImgShopHead;
    @Bind(R.id.im_shop)
    ImageView mImgShop;
    @Bind(R.id.im_card)
    ImageView mImgCard;
    @Bind(R.id.destinationGridView)
    WrapHeightGridView mDestinationGridView;
    @Bind(R.id.btn_add_route)
    Button mBtnAddRoute;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Created in setupView and refreshed before each camera or gallery launch, so every pick gets
     * its own target file.
     */
    private SelectPictureParams pictureParams;
    private String[] userTypeItems;
    /**
     * Shared by all instances. An empty URL shows icon_photo and a failed load shows
     * icon_photodamage. The rounded displayer has radius 0.
     */
    private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_photo).showImageOnFail(R.drawable.icon_photodamage).displayer(new RoundedBitmapDisplayer(0)).build();
    /**
     * Never assigned in this class, so it stays null here. loadRelateBusinesses treats null as "no
     * company". fillForm and showPhotos dereference it and need it set first.
     */
    protected LogisticsEnterprise enterprise;
    /**
     * Kept so the progress dialog's close button can cancel the upload that is running.
     */
    private ImageUploadTask uploadTask;
    /**
     * Set by the locate button or by the address picker (request 20). buildParams sends lat/lng
     * only when it is non-null.
     */
    private WLLocation location;
    private String[] cooperationItems;
    /**
     * Filled by the loader or by the related-business chooser (request 22), and passed back into
     * that chooser.
     */
    private ArrayList<LogisticsEnterpriseRelateBusinessBean> relateBusinesses;

    /**
     * Each entry is "start,end", for example "12,34". The adapter reads this same list, so every
     * change must be followed by notifyDataSetChanged.
     */
    private final List<String> routes = new ArrayList<>();
    private DestinationAdapter adapter;
    /**
     * -1 means nothing is chosen yet. The value is passed to the chooser as the preselected row.
     */
    private int cooperationPosition = -1;
    private long parkId = -1;
    private String parkName = "";
    /**
     * Region ids stay 0 until fillForm or the region chooser sets them. Validation and buildParams
     * use the most specific one that is positive.
     */
    private int provinceId;
    private int cityId;
    private int countyId;

    private int userTypePosition = -1;

    /**
     * The id part of the converter output from request 22, sent as relateBusiness.
     */
    private String relateBusinessIds = "";

    /**
     * Set once saveAndUpload runs, and reported by onDestroy's quit tracking.
     */
    private boolean routeEdited = false;

    @Override
    protected int getTitleResourceId() {
        return R.string.business_enterprise_visit;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.logistics_enterprise_edit;
    }

    @Override
    protected void setupView() {
        // Binding comes before the base setup, so the view fields are already set if that setup
        // uses them.
        ButterKnife.bind(this);
        super.setupView();

        // Stores the start time that saveAndUpload later turns into an elapsed duration.
        BusinessTrackerHelper.saveStartTime(System.currentTimeMillis());

        pictureParams = new SelectPictureParams(this);
        // Deletes this screen's old photo folder, then the shared cache directory, so leftover
        // images from an earlier visit are not listed for upload.
        File tempCacheFolder = new File(PictureHelper.IMAGE_CACHE_FOLDER
                + File.separator + cacheTag);
        if (tempCacheFolder != null && tempCacheFolder.exists()) {
            try {
                com.solnorix.utils.io.thirdparty.ThirdpartyFileUtils
                        .delete(tempCacheFolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        PictureHelper.clearCacheDir();
        // Must run before mTvPark.setText below, which shows the park name read here.
        loadIntentExtras();
        // The adapter wraps the routes list itself, not a copy, so later additions show up after a
        // notify.
        adapter = new DestinationAdapter(routes, this);
        mDestinationGridView.setAdapter(adapter);

        cooperationItems = getResources().getStringArray(R.array.cooperation_array);
        userTypeItems = getResources().getStringArray(R.array.logistics_enterprise_userType);
        // The locate button is enabled only if a current location exists at setup time. Its click
        // handler reads that location without checking it again.
        if (CurrentLocation.roundCurrentLocation() != null) {
            mTvLocateAddress.setText(CurrentLocation.roundCurrentLocation().getFormattedAddress());
            mBtnLocateAddress.setEnabled(true);
        } else {
            mBtnLocateAddress.setEnabled(false);
        }
        mTvPark.setText(parkName);
        loadRelateBusinesses();

    }

    /**
     * Reads the park chosen on the previous screen. A missing name gives null and a missing id
     * gives -1.
     */
    protected void loadIntentExtras() {
        parkName = getIntent().getStringExtra("logisticsPark");
        parkId = getIntent().getLongExtra("logisticsParkId", -1);
    }

    /**
     * 获取接货关联业务
     */
    protected void loadRelateBusinesses() {
        // With no enterprise loaded, the request asks with userId -1.
        HashMap<String, Object> hashMap = new HashMap<>();
        if (enterprise == null) {
            hashMap.put("userId", -1);
        } else {
            hashMap.put("userId", enterprise.getSpecialCompanyId());
        }

        // onSucceed forwards to onLoaded, which first runs the loader's own success handling and
        // then keeps the list. The cast requires the loader to deliver an ArrayList.
        RelateBusinessLoader relateBusinessLoader = new RelateBusinessLoader(this) {
            @Override
            protected void onSucceed(List<LogisticsEnterpriseRelateBusinessBean> o) {
                onLoaded(o);
            }

            protected void onLoaded(List<LogisticsEnterpriseRelateBusinessBean> loadedItems) {
                super.onSucceed(loadedItems);
                relateBusinesses = (ArrayList<LogisticsEnterpriseRelateBusinessBean>) loadedItems;
            }
        };
        relateBusinessLoader.execute(new HttpTask(hashMap));
    }

    @Override
    protected void registerListeners() {
        // Each launcher uses a fixed request code that onActivityResult matches: 17 route, 18
        // cooperation, 19 region, 20 address, 21 user type, 22 related business.
        super.registerListeners();
        mRlCooperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleChoiceListActivity.start(LogisticsEnterpriseEditActivity.this,
                        getString(R.string.cooperation),
                        cooperationItems, cooperationPosition, 18);
            }
        });

        mRlUserType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleChoiceListActivity.start(LogisticsEnterpriseEditActivity.this,
                        getString(R.string.user_type),
                        userTypeItems, userTypePosition, 21);
            }
        });

        mRlRelateBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection, which may still be null before loading finishes.
                BusinessOfSpecialLineActivity.start(LogisticsEnterpriseEditActivity.this, relateBusinesses, 22);
            }
        });

        mRlCompanyCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressSelectBuilder builder = new AddressSelectBuilder();
                builder.setNeedShowCountry(false);
                builder.setRequestCode(19);
                AdminAddressSelectActivity.start(LogisticsEnterpriseEditActivity.this, builder);
            }
        });

        mBtnAddRoute.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                startActivityForResult(
                        new Intent(LogisticsEnterpriseEditActivity.this,
                                AddRouteActivity.class),
                        17);
            }
        });

        mBtnLocateAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed located address into the address field and stores its
                // coordinates. Those coordinates become lat/lng in buildParams.
                mEtDetailAddress.setText(mTvLocateAddress.getText().toString());
                AddressComponent currentLoc = CurrentLocation.roundCurrentLocation();
                location = new WLLocation();
                location.setLatitude(currentLoc.getLatitude());
                location.setLongitude(currentLoc.getLongitude());
                location.setAddress(currentLoc.getFormattedAddress());
            }
        });

        mBtnPickOtherAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickAddressIntent = new Intent(LogisticsEnterpriseEditActivity.this,
                        WLAddressCollectionActivity.class);
                startActivityForResult(pickAddressIntent, 20);
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        mImgShopHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image passes its own upload type's local store path as the cache name.
                // buildUploadParams later maps that path back to the type.
                showPhotoChooser(LogisticsEnterpriseDefineUploadFileType.
                        store_front_photo.getLocalStorePath(), mImgShopHead);
            }
        });

        mImgShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser(LogisticsEnterpriseDefineUploadFileType.
                        store_photo.getLocalStorePath(), mImgShop);
            }
        });

        mImgCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoChooser(LogisticsEnterpriseDefineUploadFileType.
                        boss_name_card.getLocalStorePath(), mImgCard);
            }
        });
    }


    protected void submit() {
        // Parameters are built before validation, but they are sent only when every check passes.
        final HashMap params = buildParams();
        boolean isValid = validateInput();
        if (isValid) {
            onSubmit(params);
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with a toast. The order is
     * name, intention, user type, contact, mobile, region, address, then photos.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(mEtCompanyName.getText().toString())) {
            Toast.makeText(this, R.string.input_company_name,
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mTvCooperation.getText().toString())) {
            Toast.makeText(this, R.string.choose_intention, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mTvUserType.getText().toString())) {
            showToast(R.string.toast_choose_user_type);
            return false;
        }

        if (TextUtils.isEmpty(mEtCompanyContact.getText().toString())) {
            showToast(R.string.hint_input_contact);
            return false;
        }


        if (TextUtils.isEmpty(mEtCompanyMobile.getText().toString())) {
            showToast(R.string.input_contact_phone);
            return false;
        }

        // The county is used if positive, otherwise the city, otherwise the province, otherwise 0.
        // For example, county 0, city 12 and province 3 give 12. If all are 0, the check fails.
        int finalRegionId = countyId > 0 ? countyId : (cityId > 0 ? cityId : (provinceId > 0 ? provinceId : 0));
        if (finalRegionId <= 0) {
            Toast.makeText(this, R.string.choose_region,
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mEtDetailAddress.getText().toString())) {
            Toast.makeText(this, R.string.please_input_detail_address,
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if(!hasRequiredPhotos()){
            Toast.makeText(this,R.string.please_select_photo,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Always true in this class, so the photo check never blocks submission here.
     */
    protected boolean hasRequiredPhotos() {
        return true;
    }

    /**
     * Builds the map sent on submit. For truckAmount, empty text gives 0, "15" gives 15, and
     * non-numeric or out-of-int-range text hits NumberFormatException and also gives 0.
     */
    protected HashMap buildParams() {
        HashMap params = new HashMap();
        params.put("companyName", mEtCompanyName.getText().toString());
        params.put("intention", mTvCooperation.getText().toString());
        params.put("parkId", parkId);
        params.put("legalPerson", mEtCompanyCorporation.getText().toString());
        params.put("contactMobile", mEtCompanyMobile.getText().toString());
        params.put("email", mEtCompanyEmail.getText().toString());
        params.put("contact", mEtCompanyContact.getText().toString());
        String truckAmount = mEtVehicleNumber.getText().toString();
        try {
            int amount;
            if (TextUtils.isEmpty(truckAmount))
                amount = 0;
            else amount = Integer.parseInt(truckAmount);
            params.put("truckAmount", amount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            params.put("truckAmount", 0);
        }
        params.put("address", mEtDetailAddress.getText().toString());
        int finalRegionId = countyId > 0 ? countyId : (cityId > 0 ? cityId : (provinceId > 0 ? provinceId : 0));
        params.put("regionId", finalRegionId);
        params.put("streetNumber", mEtCompanyStreetNumber.getText().toString());
        params.put("specialLine", buildSpecialLineJson());

        if (location != null) {
            params.put("lat", location.getLatitude());
            params.put("lng", location.getLongitude());
        }

        // landlinePhone is included only when typed. lat/lng above are included only when a
        // location was set.
        String landlinePhone = mEtCompanyTel.getText().toString();
        if (!TextUtils.isEmpty(landlinePhone)) {
            params.put("landlinePhone", landlinePhone);
        }
        params.put("relateBusiness", relateBusinessIds);
        // Matches the label against the first two array items, so the array needs at least two
        // entries. A match gives 1 or 2; with no match, userType is left out.
        String userType = mTvUserType.getText().toString();
        if (userType.equals(userTypeItems[0])) {
            params.put("userType", 1);
        }
        if (userType.equals(userTypeItems[1])) {
            params.put("userType", 2);
        }
        return params;
    }

    /**
     * Turns each route "12,34" into {"start":"12","end":"34"} with string values. A route without
     * a comma still adds an empty object.
     */
    private JSONArray buildSpecialLineJson() {
        JSONArray jsonArray = new JSONArray();

        try {
            for (String route : routes) {
                JSONObject jsonObject = new JSONObject();
                String[] fcTcId = route.split(",");
                if (fcTcId.length > 1) {
                    jsonObject.put("start", fcTcId[0]);
                    jsonObject.put("end", fcTcId[1]);
                }
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    protected void onSubmit(final HashMap params) {
        LogUtil.logDebug("submit");
    }

    /**
     * Marks the routes as edited and logs the time since saveStartTime, under the add or update
     * event name depending on the runtime class. Then it uploads the photos for this company id.
     */
    protected void saveAndUpload(long userId) {
        routeEdited = true;
        if (this instanceof LogisticsEnterpriseAddActivity) {
            BusinessTrackerHelper.trackEvent("custom_special_line",
                    "add_special_line_custom_during",
                    DurationFormatter.formatDuration(BusinessTrackerHelper.elapsedMillis(BusinessTrackerHelper.getStartTime()), 0));
        } else if (this instanceof LogisticsEnterpriseUpdateActivity) {
            BusinessTrackerHelper.trackEvent("custom_special_line",
                    "update_special_line_custom_during",
                    DurationFormatter.formatDuration(BusinessTrackerHelper.elapsedMillis(BusinessTrackerHelper.getStartTime()), 0));
        }
        uploadFiles(userId);
    }

    /**
     * Loads each stored photo URL into its image view. An empty URL is skipped and leaves the
     * current image in place.
     */
    protected void showPhotos() {
        final ImageLoader imageLoader = ImageLoader.getInstance();
        if (!TextUtils.isEmpty(enterprise.getStoreFrontPhoto())) {
            imageLoader.displayImage(enterprise.getStoreFrontPhoto(),
                    mImgShopHead, imageOptions);
        }

        if (!TextUtils.isEmpty(enterprise.getStorePhoto())) {
            imageLoader.displayImage(enterprise.getStorePhoto(), mImgShop,
                    imageOptions);
        }

        if (!TextUtils.isEmpty(enterprise.getBossNameCard())) {
            imageLoader.displayImage(enterprise.getBossNameCard(),
                    mImgCard, imageOptions);
        }
    }

    /**
     * 自动填充表单数据
     */
    protected void fillForm() {

        // Fills the form from enterprise, which must be non-null. A registered enterprise hides
        // the title bar's right button here. Further down, its name is locked, and user type,
        // mobile and email are locked only when they already have values.
        if (enterprise.isRegister()) {
            mTitleBarWidget.setRightBtnVisibility(View.GONE);
        }
        mEtCompanyName.setText(enterprise.getCompanyName());
        mTvCooperation.setText(enterprise.getIntention());
        mEtCompanyCorporation.setText(enterprise.getLegalPerson());
        mEtCompanyMobile.setText(enterprise.getContactMobile());
        mEtCompanyEmail.setText(enterprise.getEmail());
        mEtCompanyContact.setText(enterprise.getCompanyContactPerson());
        mEtVehicleNumber.setText(String.valueOf(enterprise.getTruckAmount()));
        mEtDetailAddress.setText(enterprise.getAddress());
        countyId = (int) enterprise.getCountyId();
        cityId = (int) enterprise.getCityId();
        provinceId = (int) enterprise.getProvinceId();
        // Unlike validation, this falls back to provinceId even when it is 0 and looks up that
        // name.
        long finalRegionId = countyId > 0 ? countyId : (cityId > 0 ? cityId : provinceId);
        String cityName = RegionManager.getRegionName(finalRegionId);
        mTvCompanyCity.setText(cityName);
        mEtCompanyStreetNumber.setText(enterprise.getStreetNumber());

        String specialLine = enterprise.getSpecialLine();
        try {
            // Each element needs "start" and "end". A null string is read as no routes. A JSON
            // error stops the loop, keeping the routes already added and skipping the grid update.
            JSONArray jsonArray = new JSONArray(specialLine == null ? "[]" : specialLine);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                String start = object.getString("start");
                String end = object.getString("end");
                String route = String.valueOf(start).
                        concat(",").concat(String.valueOf(end));
                routes.add(route);
            }

            // The grid is notified and shown only when at least one route was read.
            if (!routes.isEmpty()) {
                adapter.notifyDataSetChanged();
                mDestinationGridView.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        mTvRelateBusiness.setText(enterprise.getRelateBusiness());
        mTvUserType.setText(enterprise.getUserTypeStr());
        mEtCompanyTel.setText(enterprise.getLandlinePhone());

        if (enterprise.isRegister()) {
            mEtCompanyName.setEnabled(false);
            String str = mTvUserType.getText().toString();
            if (!TextUtils.isEmpty(str)) {
                mRlUserType.setEnabled(false);
            }
            String contactMoblie = mEtCompanyMobile.getText().toString();
            if (!TextUtils.isEmpty(contactMoblie)) {
                mEtCompanyMobile.setEnabled(false);
            }
            String email = mEtCompanyEmail.getText().toString();
            if (!TextUtils.isEmpty(email)) {
                mEtCompanyEmail.setEnabled(false);
            }

        }
    }

    /**
     * Offers two items. Index 0 opens the gallery and any other index opens the camera, both
     * writing to the file chosen by cacheName.
     */
    private void showPhotoChooser(final String cacheName, final ImageView target) {
        AlertDialog.Builder chooserDialogBuilder = new AlertDialog.Builder(this);

        chooserDialogBuilder.setTitle(R.string.choose);
        chooserDialogBuilder.setItems(new String[]{getString(R.string.browse),
                getString(R.string.takePic)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    openGallery(cacheName, target);
                } else {
                    openCamera(cacheName, target);
                }
            }
        });

        final AlertDialog multiOptionDialog = chooserDialogBuilder.create();
        multiOptionDialog.show();
    }

    private void openCamera(String cacheName, ImageView target) {
        // Refreshes the target uri before building the intent, so the capture lands in this
        // photo's cache file. The result comes back as request 128; the gallery uses 127.
        pictureParams.refreshUri(cacheTag, cacheName);
        startActivityForResult(
                PictureHelper.buildCameraIntent(this, pictureParams, target),
                128);
    }

    private void openGallery(String cacheName, ImageView target) {
        pictureParams.refreshUri(cacheTag, cacheName);
        startActivityForResult(
                PictureHelper.buildGalleryIntent(this, pictureParams, target),
                127);
    }

    /**
     * Uploads the cached photos one request at a time. Each success starts the next entry. After
     * the last one, the dialog closes and the screen moves to the park list. With no files, it
     * goes there straight away. On an error the dialog closes and the screen stays open.
     */
    private void uploadFiles(final long userId) {

        ProgressDialog progressDialog = createProgressDialog(this);

        final List<Map<String, Object>> uploads = buildUploadParams(userId);

        if (uploads.isEmpty()) {
            goToParkList();

        } else {
            uploadTask = new ImageUploadTask(LogisticsEnterpriseEditActivity.this, progressDialog) {
                @Override
                protected void onSucceed(Object o) {
                    notifySucceed((String) o);
                }

                @Override
                protected void notifySucceed(String filePath) {
                    super.notifySucceed(filePath);
                    // The task's counter moves forward on each success. With three uploads, the
                    // successes of entries 0 and 1 start entries 1 and 2, and the third success
                    // ends the chain.
                    uploadFlag++;
                    if (uploadFlag < uploads.size()) {
                        execute(new HttpTask(uploads.get(uploadFlag)));

                    } else {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        onUploadFinished();
                    }
                }

                @Override
                protected void onError() {
                    super.onError();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            };
            // Starts the first entry; the chain above continues from it.
            uploadTask.execute(new HttpTask(uploads.get(0)));
            progressDialog.show();
        }
    }

    /**
     * Only files whose name splits on "&" into at least two parts, with the second part mapping to
     * a known upload type, become upload entries. Each entry also carries the company id. Other
     * files are ignored.
     */
    protected List<Map<String, Object>> buildUploadParams(final long userId) {
        File[] fs = listCachedFiles();
        List<Map<String, Object>> uploads = new ArrayList<>();
        if (fs != null) {
            for (File f : fs) {
                String[] fileInfos = f.getName().split("&");
                if (fileInfos.length > 1) {
                    Map<String, Object> param = new HashMap<>();
                    LogisticsEnterpriseDefineUploadFileType fileType =
                            LogisticsEnterpriseDefineUploadFileType.fromFilePath(fileInfos[1]);
                    if (fileType != null) {
                        param.put("imageType", fileType.name());
                        param.put("multipartFile", f);
                        param.put("specialCompanyId", userId);
                        uploads.add(param);
                    }
                }
            }
        }
        return uploads;
    }

    /**
     * Uses the same scan as buildUploadParams without the company id. It returns true only when
     * exactly three files are recognized, so two or four gives false.
     */
    protected boolean hasAllPhotoFiles() {
        List<Map<String, Object>> uploads = new ArrayList<>();
        File[] fs = listCachedFiles();
        if (fs != null) {
            for (File f : fs) {
                String[] fileInfos = f.getName().split("&");
                if (fileInfos.length > 1) {
                    Map<String, Object> param = new HashMap<>();
                    LogisticsEnterpriseDefineUploadFileType fileType =
                            LogisticsEnterpriseDefineUploadFileType.fromFilePath(fileInfos[1]);
                    if (fileType != null) {
                        param.put("imageType", fileType.name());
                        param.put("multipartFile", f);
                        uploads.add(param);
                    }
                }
            }
        }
        return uploads.size() == 3;
    }

    private void onUploadFinished() {
        goToParkList();
    }

    private void goToParkList() {
        Intent intent = new Intent(LogisticsEnterpriseEditActivity.this,
                AssignedLogisticsParkListActivity.class);
        // CLEAR_TOP brings an existing park list to the front and removes the screens above it.
        // finish then closes this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Reports whether saveAndUpload was reached, under the add or update name for the runtime
        // class. Picture state is reset before the base teardown.
        if (this instanceof LogisticsEnterpriseAddActivity) {
            BusinessTrackerHelper.trackQuit("custom_special_line",
                    "add_special_line_times", routeEdited);
        } else if (this instanceof LogisticsEnterpriseUpdateActivity) {
            BusinessTrackerHelper.trackQuit("custom_special_line",
                    "add_special_update_times", routeEdited);
        }

        PictureHelper.reset();
        super.onDestroy();
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Its close button cancels the
     * running upload, if one has started.
     */
    protected ProgressDialog createProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getString(R.string.waiting));
        progressDialog.setMessage(getString(R.string.uploadingPictureTipNew));
        progressDialog.setIcon(android.R.drawable.ic_dialog_alert);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setButton(getString(R.string.close),
                new ActionClickListener() {
                    @Override
                    protected void onAction(DialogInterface dialog, int which) {
                        if (uploadTask != null) {
                            uploadTask.cancelCurTask();
                        }
                    }
                });
        return progressDialog;
    }

    private File[] listCachedFiles() {
        // Lists MY_CACHE_FOLDER, the folder both upload scans read.
        return FileUtils.listFiles(PictureHelper.MY_CACHE_FOLDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The form results below apply only on RESULT_OK. The picture codes at the end are handed
        // on whatever the result code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 17 && data != null) {
                long fcid = data.getLongExtra("fcid", -1);
                long tcid = data.getLongExtra("tcid", -1);
                // A route is added only when both ids are positive. A duplicate "fcid,tcid" string
                // shows a toast and returns without adding.
                if (fcid > 0 && tcid > 0) {
                    if (mDestinationGridView.getVisibility() == View.GONE) {
                        mDestinationGridView.setVisibility(View.VISIBLE);
                    }
                    String route = String.valueOf(fcid)
                            .concat(",").concat(String.valueOf(tcid));
                    for (String r : routes) {
                        if (r.equals(route)) {
                            Toast.makeText(this, getString(R.string.route_exist), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    routes.add(route);
                    adapter.notifyDataSetChanged();
                }
            }
            if (requestCode == 19) {
                // Stores all three region ids from the chooser and labels the city with the
                // selected region's name.
                SelectAddressParams params = (SelectAddressParams) data.getSerializableExtra("SelectedParams");
                if (params != null && params.region != null) {
                    long finalRegionId = params.region.getId();
                    String cityName = RegionManager.getRegionName(finalRegionId);
                    provinceId = (int) params.pid;
                    cityId = (int) params.cid;
                    countyId = (int) params.tcntid;
                    mTvCompanyCity.setText(cityName);
                }
            }

            if (requestCode == 20) {
                location = (WLLocation) data.getSerializableExtra("data");
                if (location != null) {
                    mEtDetailAddress.setText(location.getAddress());
                }
            }

            if (requestCode == 18) {
                // With no position extra, the first item is used.
                cooperationPosition = data.getIntExtra("position", 0);
                mTvCooperation.setText(cooperationItems[cooperationPosition]);
            }

            if (requestCode == 21) {
                userTypePosition = data.getIntExtra("position", 0);
                mTvUserType.setText(userTypeItems[userTypePosition]);
            }

            if (requestCode == 22) {
                relateBusinesses = (ArrayList<LogisticsEnterpriseRelateBusinessBean>) data.getSerializableExtra("business_of_specialline");
                SelectionConverter converter = new SelectionConverter();
                String[] str = converter.toIdArray(relateBusinesses);

                // A null converter result clears both the ids and the label. Otherwise index 0
                // holds the ids to send and index 1 the text to show.
                if (str == null) {
                    relateBusinessIds = "";
                    mTvRelateBusiness.setText("");
                } else {
                    relateBusinessIds = str[0];
                    mTvRelateBusiness.setText(str[1]);
                }
            }
        }

        // camera, gallery and crop results
        if (requestCode == 128 || requestCode == 127 || requestCode == 129) {
            PictureHelper.handleResult(requestCode, resultCode, data);
        }
    }


    @Override
    public String getModuleName() {
        // The from_workbench preference picks the module name.
        boolean workbench = SharedPrefs.getBoolean("from_workbench", false);
        return workbench?getResources().getString(R.string.pv_workbench_module):getResources().getString(R.string.pv_truck_freight_module);
    }

    @Override
    public String getAlias() {
        // Returns the alias for the add or update class, and an empty string for any other runtime
        // class.
        if (this instanceof LogisticsEnterpriseAddActivity) {
            return getResources().getString(R.string.pv_workbench_park_add);
        } else if (this instanceof LogisticsEnterpriseUpdateActivity) {
            return getResources().getString(R.string.pv_workbench_park_update);
        }
        return "";
    }
}
