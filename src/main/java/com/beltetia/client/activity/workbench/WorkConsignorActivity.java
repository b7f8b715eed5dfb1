/*
 * Loads one consignor's profile from the server using the `userId` and `domainId` extras, fills
 * the edit form with it, and submits only the fields that changed. Most edits happen in child
 * pickers; `onActivityResult` routes their results back by request code into the widgets and into
 * the shared `profile`, `specialLines`, park and region fields. Submitting follows a fixed chain.
 * First `validateForm` runs, which also calls `collectCachePhotos` to rebuild `cachedFiles` from
 * the picture cache folder. Then `uploadPictures` uploads those files, and only after they upload
 * does `submitProfile` send the update. Park choices are loaded per region, and only the newest
 * request's response is applied.
 */
package com.beltetia.client.activity.workbench;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.dialog.CommonDialog;
import com.solnorix.dialog.DialogBuilder;
import com.solnorix.dialog.listener.DialogClickListener;
import com.solnorix.dialog.model.DialogLevel;
import com.solnorix.dialog.model.DialogParams;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.location.CurrentLocation;
import com.solnorix.location.LocateTask;
import com.solnorix.map.activity.WLAddressCollectionActivity;
import com.solnorix.model.AddressComponent;
import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.region.RegionManager;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.thirdparty.DirectoryUtils;
import com.solnorix.widget.addresslayout.SelectAddressParams;
import com.solnorix.admin.commons.f.FileUploader;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.IdCardInputActivity;
import com.beltetia.client.activity.address_select.AddressSelectBuilder;
import com.beltetia.client.activity.address_select.AdminAddressSelectActivity;
import com.beltetia.client.activity.workbench.consignor.task.SendVerifyCodeTask;
import com.beltetia.client.bean.IdCardInput;
import com.beltetia.client.bean.LogisticPark;
import com.beltetia.client.bean.UploadConsignorPicBean;
import com.beltetia.client.bean.consignor_services.ConsignorDefineUploadFileType;
import com.beltetia.client.bean.workbench.ConsignorPhotoUrl;
import com.beltetia.client.bean.workbench.ConsignorProfile;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.form.activity.SingleChoiceListActivity;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.task2.LogisticParkTask;
import com.beltetia.client.task2.PicUploadTask;
import com.beltetia.client.task.workbench.ConsignorDataFillTask;
import com.beltetia.client.task.workbench.ConsignorInfoTask;
import com.beltetia.client.user.BooleanSetting;
import com.beltetia.client.util2.FileUtils;
import com.beltetia.wllocation.WLLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 货主信息编辑页面
 */
public class WorkConsignorActivity extends AdminBaseActivity
{
    /**
     * Built once for the class and shared by every thumbnail that `bindPhotos` shows, with
     * `R.drawable.thumbnails` as the image's drawable.
     */
    private static DisplayImageOptions thumbnailOptions = ImageDisplayHelper
            .createImageOptionsWithMemory(R.drawable.thumbnails, false, false);
    private Button vcodeButton;
    private TextView phone1Text;
    private TextView phone2Text;
    private TextView telText;
    private View phone1Layout;
    private View phone2Layout;
    private View localPhoneLayout;
    private RelativeLayout parkLayout;
    private TextView parkText;
    private EditText doorplateEdit;
    private EditText detailAddressEdit;
    private TextView locateAddressText;
    private TextView locateButton;
    private TextView pickOtherAddressButton;
    //    图片
    private ImageView headerImage;
    private ImageView codeImage;
    private ImageView doorplateImage;
    private ImageView contractImage;
    private ImageView idCardInHandImage;
    private LinearLayout licenseLayout;
    private ImageView licenseImage;
    //    域
    private boolean isWlqqDomain;
    /**
     * Set to true by `collectCachePhotos` when the cache folder holds a file of the matching type.
     * `validateForm` accepts either this flag or an existing server URL for that photo.
     */
    private boolean hasIdCardPhoto;
    private boolean hasIdCardInHandPhoto;
    private boolean hasLicensePhoto;

    private Button submitButton;
    /**
     * Exit confirmation dialog. `showExitDialog` creates it on first use and reuses it after that.
     */
    CommonDialog dialog;

    /**
     * Server copy of the consignor. Pickers also write region and type ids into it, and
     * `submitProfile` compares the form against it to send only changed values.
     */
    private ConsignorProfile profile;
    private String userId;
    private String domainId;
    /**
     * Id of the chosen logistic park, where 0 means no park. `submitProfile` sends the park only
     * when this differs from `profile.transParkId`.
     */
    private long transParkId;
    private ScrollView scrollView;
    /**
     * True only after the ID-card input activity returned auth status 2 in this session. It gates
     * sending `realname` and `icNo`.
     */
    private boolean idCardAuthed;
    //    上传的图片url
    private ConsignorPhotoUrl photoUrls = null;

    /**
     * Holds the ID-card name, number and auth status. `validateForm` requires `authStatus` 2,
     * which `bindIdCard` sets when the profile already has both values.
     */
    private IdCardInput idCardInput;
    /**
     * Home region id, taken as the deepest non-zero level of county, city and province.
     * `submitProfile` uses it as the prefix of every special-line entry.
     */
    private long regionId;
    /**
     * Display names from `R.array.userTypeArrayContainFeeder`. Indexes into this array are what
     * the user-type picker returns, and names must match `ConsignorType.name` for lookups.
     */
    private String[] userTypeNames;
    private WLLocation location;
    /**
     * Snapshot of `parkNameList`, taken each time the park picker opens. Request 106 returns an
     * index into it and into `parkList`.
     */
    private String[] parkNames;
    private SelectPictureParams pictureParams;
    private RelativeLayout userTypeLayout;
    private TextView userTypeText;
    private LinearLayout specialLineLayout;
    private RelativeLayout specialLineRow;
    private LinearLayout addSpecialLineContainer;

    private EditText userNameEdit;
    private EditText companyNameEdit;
    private CheckBox hasLicenseCheck;
    private RelativeLayout licenseNoLayout;
    private EditText licenseEdit;
    private RelativeLayout localAddressLayout;
    private TextView localAddressText;
    private TextView idCardInfoText;
    private EditText phoneEdit;
    private EditText verificationCodeEdit;

    /**
     * -1 means nothing is preselected in the user-type picker. A stored type or the picker result
     * replaces it.
     */
    private int userTypeIndex = -1;
    private int parkIndex = -1;
    /**
     * Park names in the same order as `parkList`, so one index selects both the label and the
     * `LogisticPark` whose id is stored.
     */
    private final List<String> parkNameList = new ArrayList<String>();
    private List<LogisticPark> parkList = new ArrayList<LogisticPark>();

    /**
     * Uptime stamp of the most recent park request. `loadLogisticParks` overwrites it on every
     * call, so answers to older requests no longer match it.
     */
    private long requestTime = -1;

    /**
     * Photo files found in the cache folder. `collectCachePhotos` rebuilds it on each submit
     * attempt, and `uploadPictures` turns each entry into one upload.
     */
    private final List<File> cachedFiles = new ArrayList<File>();
    /**
     * Region ids of the consignor's special lines. The list is shown as removable rows, and
     * entries are serialised with `regionId` in `submitProfile`.
     */
    private ArrayList<Long> specialLines = new ArrayList<Long>();

    @Override
    protected int getTitleResourceId()
    {
        return R.string.work_consignor_title;
    }

    /**
     * 设置当前页面
     */
    @Override
    protected int getContentViewLayout()
    {
        return R.layout.act_workbench_consignor_detail;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent)
    {
        // Both ids are read through `getIntent()`. `setupView` finishes the screen when either is
        // empty.
        userId = getIntent().getStringExtra("userId");
        domainId = getIntent().getStringExtra("domainId");
        isWlqqDomain = isWlqqDomain(domainId);
    }

    @Override
    protected void setupView()
    {
        super.setupView();
        // Loaded before the profile callback can use it, because `bindProfile` searches this array
        // for the stored type's name.
        userTypeNames = getResources().getStringArray(
                R.array.userTypeArrayContainFeeder);
        // A missing id shows a toast and finishes without loading a profile. The view lookups
        // below still run, so later code finds its widgets assigned.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(domainId))
        {
            showToast(getString(R.string.visit_fail_tip));
            finish();
        } else
        {
            loadProfile();
        }
        //图片初始化
        initPictureCache();
        //定位初始化
        loadCurrentLocation();

        userTypeLayout = (RelativeLayout) findViewById(R.id.rl_user_type);

        userTypeText = (TextView) findViewById(R.id.tv_user_type);
        specialLineLayout = (LinearLayout) findViewById(R.id.ll_special_line);
        specialLineRow = (RelativeLayout) findViewById(R.id.rl_special_line);
        addSpecialLineContainer = (LinearLayout) findViewById(R.id.ll_add_special_line);
        userNameEdit = (EditText) findViewById(R.id.et_user_name);
        companyNameEdit = (EditText) findViewById(R.id.et_company_name);
        RelativeLayout hasLicenseLayout = (RelativeLayout) findViewById(R.id.rl_has_license);
        hasLicenseCheck = (CheckBox) findViewById(R.id.cb_has_license);
        licenseNoLayout = (RelativeLayout) findViewById(R.id.rl_licence);
        licenseEdit = (EditText) findViewById(R.id.et_licence);
        localAddressLayout = (RelativeLayout) findViewById(R.id.rl_local_address);
        localAddressText = (TextView) findViewById(R.id.tv_local_address);
        idCardInfoText = (TextView) findViewById(R.id.tv_idcard_info);
        phoneEdit = (EditText) findViewById(R.id.et_default_phone);
        verificationCodeEdit = (EditText) findViewById(R.id.et_verification_code);
        vcodeButton = (Button) findViewById(R.id.btn_get_vcode);

        phone1Text = (TextView) findViewById(R.id.consignor_contacts_phone1_value);
        phone2Text = (TextView) findViewById(R.id.consignor_contacts_phone2_value);
        telText = (TextView) findViewById(R.id.tv_info_coll_consignor_tel_value);

        phone1Layout = findViewById(R.id.phone1_layout);
        phone2Layout = findViewById(R.id.phone2_layout);
        localPhoneLayout = findViewById(R.id.local_phone_layout);

        parkLayout = (RelativeLayout) findViewById(R.id.rl_park);
        parkText = (TextView) findViewById(R.id.tv_park);
        doorplateEdit = (EditText) findViewById(R.id.et_doorplate);
        detailAddressEdit = (EditText) findViewById(R.id.et_detatil_address);
        locateAddressText = (TextView) findViewById(R.id.tv_locate_address);
        locateButton = (TextView) findViewById(R.id.btn_locate_address);
        pickOtherAddressButton = (TextView) findViewById(R.id.btn_pick_other_address);

        headerImage = (ImageView) findViewById(R.id.im_header);
        codeImage = (ImageView) findViewById(R.id.im_code);
        doorplateImage = (ImageView) findViewById(R.id.im_doorplate);
        contractImage = (ImageView) findViewById(R.id.im_card);
        idCardInHandImage = (ImageView) findViewById(R.id.iv_id_card_in_hand);
        licenseLayout = (LinearLayout) findViewById(R.id.ll_iv_licence_photo);
        LinearLayout idCardInHandLayout = (LinearLayout) findViewById(R.id.ll_iv_id_card_in_hand);
        licenseImage = (ImageView) findViewById(R.id.iv_licence_photo);

        submitButton = (Button) findViewById(R.id.btn_submit);
        scrollView = (ScrollView) findViewById(R.id.scroll);

        // The locate button is enabled only if a rounded current location exists at this moment,
        // and that address is shown beside it. `useCurrentLocation` reads the same location again
        // when clicked.
        if (CurrentLocation.roundCurrentLocation() == null)
        {
            locateButton.setEnabled(false);
        } else
        {
            locateAddressText.setText(CurrentLocation.roundCurrentLocation().getFormattedAddress());
            locateButton.setEnabled(true);
        }
        // Outside that domain the in-hand photo is `INVISIBLE`, keeping its space in the row,
        // while the licence row is `GONE` and takes no space.
        if (isWlqqDomain)
        {
            idCardInHandLayout.setVisibility(View.VISIBLE);
            hasLicenseLayout.setVisibility(View.VISIBLE);
        } else
        {
            idCardInHandLayout.setVisibility(View.INVISIBLE);
            hasLicenseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 图片
     */
    private void initPictureCache()
    {
        // Points the working cache at `CACHE_FOLDER` and empties it. `collectCachePhotos` lists
        // that folder, so files left from an earlier visit would otherwise be uploaded with this
        // consignor's form.
        PictureHelper.MY_CACHE_FOLDER = PictureHelper.CACHE_FOLDER;
        PictureHelper.clearCacheDir();
        pictureParams = new SelectPictureParams(this);
        PictureHelper.defaultCropHandler = null;
    }

    private boolean isWlqqDomain(String domain)
    {
        // Compares the domain string with the WLQQ domain code written as a decimal string.
        return domain.equals(String.valueOf(Domain.WLQQ.getCode()));
    }

    /**
     * 加载货主档案
     */
    private void loadProfile()
    {
        // Both ids from the intent identify which profile the server returns.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("domainId", domainId);
        new ConsignorInfoTask(this)
        {
            @Override
            protected void onSucceed(ConsignorProfile profile)
            {
                super.onSucceed(profile);
                // A successful call without a profile, or any error below, closes the screen,
                // because the form cannot be bound or submitted without `profile`.
                if (profile == null)
                {
                    finish();
                } else
                {
                    WorkConsignorActivity.this.profile = profile;
                    bindProfile();
                }
            }

            @Override
            protected void onError()
            {
                super.onError();
                finish();
            }
        }.execute(new HttpTask(params));
    }

    /**
     * 请求当前位置
     */

    private void loadCurrentLocation()
    {
        // Starts a location request. The override only calls the base callback, so the outcome is
        // whatever `LocateTask` itself does.
        new LocateTask(true)
        {
            @Override
            public void succeed()
            {
                super.succeed();
            }
        }.execute();
    }

    /**
     * Copies every profile field into the form, then loads parks for the profile's region,
     * rebuilds the special-line rows and shows existing photos. It needs the views from
     * `setupView` and a non-null `profile`.
     */
    private void bindProfile()
    {
        // Types of 0 or below leave the user-type row untouched. A code that `fromType` does not
        // know leaves `userTypeIndex` at -1.
        if (profile.consignorType > 0)
        {
            ConsignorType type = ConsignorType.fromType(profile.consignorType);
            if (type != null)
            {
                userTypeText.setText(type.name);
                userTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        0);
                // Finds the picker position by display name, so the picker opens with the stored
                // type selected. If no name matches, the index stays at -1.
                for (int i = 0; i < userTypeNames.length; i++)
                {
                    if (userTypeNames[i].equals(type.name))
                    {
                        userTypeIndex = i;
                        break;
                    }
                }
            }

            // Only the special-line type (code 21) shows the special-line section.
            if (type == ConsignorType.ZXHZ)
            {
                specialLineLayout.setVisibility(View.VISIBLE);
            } else
            {
                specialLineLayout.setVisibility(View.GONE);
            }
        }
        // A name that already exists is shown but locked against editing.
        if (!TextUtils.isEmpty(profile.username))
        {
            userNameEdit.setText(profile.username);
            userNameEdit.setEnabled(false);
        }
        if (!TextUtils.isEmpty(profile.companyName))
        {
            companyNameEdit.setText(profile.companyName);
        }
        // A stored licence number also ticks the checkbox, whose listener shows the licence number
        // and photo rows.
        if (!TextUtils.isEmpty(profile.companyLicenseNo))
        {
            licenseEdit.setText(profile.companyLicenseNo);
            hasLicenseCheck.setChecked(true);
        }
        bindIdCard();
        // An existing mobile is locked. Because `phoneEdit` is then disabled,
        // `sendVerificationCode` omits `mobile` from its request.
        if (!TextUtils.isEmpty(profile.mobile))
        {
            phoneEdit.setText(profile.mobile);
            phoneEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            phoneEdit.setEnabled(false);
        }
        if (!TextUtils.isEmpty(profile.mobile1))
        {
            phone1Text.setText(profile.mobile1);
            phone1Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(profile.mobile2))
        {
            phone2Text.setText(profile.mobile2);
            phone2Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(profile.phone))
        {
            telText.setText(profile.phone);
            telText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // The stored park id is kept so `submitProfile` can tell whether the user changed the
        // park.
        if (!TextUtils.isEmpty(profile.transPark))
        {
            parkText.setText(profile.transPark);
            transParkId = profile.transParkId;
        }

        if (!TextUtils.isEmpty(profile.doorplateNumber))
        {
            doorplateEdit.setText(profile.doorplateNumber);
        }
        detailAddressEdit.setText(profile.address);

        // Shows the most specific level that is set. For example, county 0 with city 5 and
        // province 3 displays the name of region 5.
        long region = profile.countyId > 0 ? profile.countyId : (profile.cityId > 0 ? profile.cityId : profile.provinceId);
        localAddressText.setText(RegionManager.getRegionName(region));
        regionId = resolveRegionId(profile.provinceId, profile.cityId, profile.countyId);
        // Parks are looked up by city, or by province when the city id is 0 or below, never by
        // county.
        long parkRegion = profile.cityId > 0 ? profile.cityId : profile.provinceId;
        loadLogisticParks(parkRegion);

        // The profile's own list is used directly. A null list is replaced so the add and remove
        // handlers always have a list to change.
        specialLines = profile.specialLines;
        if (specialLines == null)
        {
            specialLines = new ArrayList<Long>();
        }

        if (!specialLines.isEmpty())
        {
            for (int i = 0; i < specialLines.size(); i++)
            {
                final View item = View.inflate(this,
                        R.layout.worksheet_destination_list_item, null);
                TextView text = (TextView) item
                        .findViewById(R.id.destinationTextView);
                ImageView delete = (ImageView) item
                        .findViewById(R.id.deleteDestination);
                // Captured per row so that the row's delete button removes its own id.
                final long id = specialLines.get(i);

                text.setText(RegionManager.getRegionName(id));

                delete.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        addSpecialLineContainer.removeView(item);
                        // `id` is a `long`, so it is boxed and `remove(Object)` runs. This drops
                        // the first equal id, not the element at that position.
                        specialLines.remove(id);
                    }
                });

                addSpecialLineContainer.addView(item);
            }
        }
        // Photos come last, and they may tick the licence checkbox again when a licence image
        // exists.
        bindPhotos();
    }

    private long resolveRegionId(int provinceId, int cityId, int countyId)
    {
        // Returns the deepest level that is greater than 0. For example, (3, 5, 0) gives 5, and
        // (0, 0, 0) gives 0.
        return countyId > 0 ? countyId : (cityId > 0 ? cityId : (provinceId > 0 ? provinceId : 0));
    }

    /**
     * Maps the server's numeric consignor type to its display name. The names must equal entries
     * in the user-type array, because lookups by name depend on it.
     */
    static enum ConsignorType
    {
        XXB(1, "信息部"), WLGS(2, "物流公司"), LD(3, "零担"), YSGS(4, "运输公司"), ZXHZ(21, "专线货主");

        public int type;
        public String name;

        private ConsignorType(int type, String name)
        {
            this.type = type;
            this.name = name;
        }

        /**
         * Linear search over the five constants. It returns null for any code not listed, such as
         * 0 or 5.
         */
        public static ConsignorType fromType(int type)
        {
            for (ConsignorType t : ConsignorType.values())
            {
                if (t.type == type)
                {
                    return t;
                }
            }

            return null;
        }

        /**
         * Used on the text shown in `userTypeText`, so text that is not a type name, such as the
         * layout's placeholder, yields null.
         */
        public static ConsignorType fromName(String name)
        {
            for (ConsignorType t : ConsignorType.values())
            {
                if (t.name.equals(name))
                {
                    return t;
                }
            }

            return null;
        }
    }

    private void bindIdCard()
    {
        // A stored real name and ID number together count as verified (status 2). Otherwise the
        // input starts with status 0, and `validateForm` rejects the form until the ID-card
        // activity reports status 2.
        if (!TextUtils.isEmpty(profile.realName) && !TextUtils.isEmpty(profile.icNo))
        {
            showIdCardInfo(profile.realName, profile.icNo);
            idCardInput = new IdCardInput(R.string.id_card_info,
                    profile.realName, profile.icNo, true,
                    2);
            idCardInfoText.setCompoundDrawables(null, null, null, null);
        } else
        {
            idCardInput = new IdCardInput(R.string.id_card_info, null, null, true,
                    0);
        }
        // Request code that `IdCardInput.onActivityResult` is given first in this activity's
        // result handling.
        idCardInput.requestCode = 107;
        idCardInfoText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openIdCardInput();
            }
        });
    }

    private void showIdCardInfo(String name, String idCard)
    {
        // Joins the name and ID number with two spaces between them.
        idCardInfoText.setText(name.concat("  ").concat(idCard));
    }

    private void openIdCardInput()
    {
        Intent intent = new Intent(this, IdCardInputActivity.class);
        idCardInput.startActivityForResult(this, intent);
    }

    /**
     * 展示已经传过的resultUrl图片
     */
    private void bindPhotos()
    {
        // Shows each stored photo only when its URL is non-empty. `photoUrls` also supplies the
        // fallbacks that `validateForm` accepts instead of newly taken photos.
        photoUrls = profile.photoUrls;
        if (photoUrls != null)
        {
            if (!TextUtils.isEmpty(photoUrls.figure))
            {
                ImageDisplayHelper.displayImageWithOptions(
                        photoUrls.figure, headerImage, thumbnailOptions);
            }
            if (!TextUtils.isEmpty(photoUrls.identity))
            {
                ImageDisplayHelper.displayImageWithOptions(
                        photoUrls.identity, codeImage, thumbnailOptions);
            }
            if (!TextUtils.isEmpty(photoUrls.organization))
            {
                ImageDisplayHelper.displayImageWithOptions(photoUrls.organization,
                        doorplateImage, thumbnailOptions);
            }
            if (!TextUtils.isEmpty(photoUrls.contract))
            {
                ImageDisplayHelper.displayImageWithOptions(photoUrls.contract,
                        contractImage, thumbnailOptions);
            }
            // The in-hand ID and licence images are bound only for the WLQQ domain, and a licence
            // image ticks the licence checkbox.
            if (isWlqqDomain)
            {
                if (!TextUtils.isEmpty(photoUrls.identityInHand))
                {
                    ImageDisplayHelper.displayImageWithOptions(photoUrls.identityInHand,
                            idCardInHandImage, thumbnailOptions);
                }
                if (!TextUtils.isEmpty(photoUrls.companyLicence))
                {
                    hasLicenseCheck.setChecked(true);
                    ImageDisplayHelper.displayImageWithOptions(photoUrls.companyLicence,
                            licenseImage, thumbnailOptions);
                }
            }
        }
    }

    @Override
    protected void registerListeners()
    {
        super.registerListeners();
        // The checkbox shows or hides both the licence number row and the licence photo together.
        hasLicenseCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked)
            {
                if (isChecked)
                {
                    licenseNoLayout.setVisibility(View.VISIBLE);
                    licenseLayout.setVisibility(View.VISIBLE);
                } else
                {
                    licenseNoLayout.setVisibility(View.GONE);
                    licenseLayout.setVisibility(View.GONE);
                }
            }
        });
        // A code is requested only when the default phone field is non-empty.
        vcodeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (TextUtils.isEmpty(phoneEdit.getText().toString()))
                {
                    showToast(getString(R.string.consignor_none_phone));
                } else
                {
                    sendVerificationCode();
                }
            }
        });
        // Each phone row opens the mobile input with its own request code: 222 for the first
        // contact phone, 223 for the second and 333 for the landline. Type "2" is used for the
        // landline and "1" for the others.
        phone1Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openPhoneInput(phone1Text, 222, "1");
            }
        });
        phone2Layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openPhoneInput(phone2Text, 223, "1");
            }
        });
        localPhoneLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openPhoneInput(telText, 333, "2");
            }
        });
        parkLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showParkPicker();
            }
        });

        // Request 101 returns the chosen position in `userTypeNames`.
        userTypeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SingleChoiceListActivity.start(WorkConsignorActivity.this, getString(R.string.consignor_userType), userTypeNames, userTypeIndex, 101);
            }
        });

        // Request 103 adds one special-line region per pick.
        specialLineRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openOtherAddressSelect();
            }
        });

        localAddressLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                openHomeAddressSelect();
            }
        });
        // Request 17 returns a `WLLocation` under the "data" extra, and its address fills the
        // detail address field.
        pickOtherAddressButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent if1 = new Intent(WorkConsignorActivity.this, WLAddressCollectionActivity.class);
                startActivityForResult(if1, 17);
            }
        });
        locateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                useCurrentLocation();
            }
        });
        // Each image passes its upload type's local store path. The saved photo is later collected
        // from the cache folder and its type is recovered from the file name.
        headerImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPictureDialog(ConsignorDefineUploadFileType.FIGURE.getLocalStorePath(), headerImage);
            }
        });
        codeImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPictureDialog(ConsignorDefineUploadFileType.IDENTITY_CARD.getLocalStorePath(), codeImage);
            }
        });
        doorplateImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPictureDialog(ConsignorDefineUploadFileType.STORE_PHOTO_FRONT.getLocalStorePath(), doorplateImage);
            }
        });
        contractImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPictureDialog(ConsignorDefineUploadFileType.CONTRACT_SCAN_FILE.getLocalStorePath(), contractImage);
            }
        });

        idCardInHandImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPictureDialog(ConsignorDefineUploadFileType.IDENTITY_CARD_IN_HAND.getLocalStorePath(), idCardInHandImage);
            }
        });
        licenseImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPictureDialog(ConsignorDefineUploadFileType.COMPANY_LICENSE.getLocalStorePath(), licenseImage);
            }
        });
        // The submit chain runs only when validation passes: upload the cached photos, then submit
        // the profile with their results.
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (validateForm())
                {
                    uploadPictures();
                }
            }
        });
        BooleanSetting.getInstance().notifyListeners(true);
    }

    private void openHomeAddressSelect()
    {
        // Request 104 picks the home region. Country level is hidden in the picker.
        AddressSelectBuilder addressbuilder = new AddressSelectBuilder();
        addressbuilder.setNeedShowCountry(false);
        addressbuilder.setRequestCode(104);
        addressbuilder.setNeedSelectProvince(false);
        AdminAddressSelectActivity.start(this, addressbuilder);
    }

    private void openPhoneInput(TextView textView, int requestCode, String type)
    {
        // Ignored until the profile has loaded. The current text of the row is passed as the
        // starting value.
        if (null != profile)
        {
            Intent intent = new Intent(this, InputMobileActivity.class);
            intent.putExtra("INPUT_Mode_TYPE", type);
            intent.putExtra("phone", textView.getText().toString());
            startActivityForResult(intent, requestCode);
        }
    }

    private void useCurrentLocation()
    {
        // Copies the displayed located address into the detail field and stores the rounded
        // coordinates and address in `location`.
        detailAddressEdit.setText(locateAddressText.getText().toString());
        AddressComponent currentLoc = CurrentLocation.roundCurrentLocation();
        location = new WLLocation();
        location.setLatitude(currentLoc.getLatitude());
        location.setLongitude(currentLoc.getLongitude());
        location.setAddress(currentLoc.getFormattedAddress());
    }

    private void openOtherAddressSelect()
    {
        AddressSelectBuilder addressbuilder = new AddressSelectBuilder();
        // Area-level picks are turned off for special lines, and the result arrives as request
        // 103.
        addressbuilder.setCanSelectArea(false);
        addressbuilder.setNeedShowCountry(false);
        addressbuilder.setRequestCode(103);
        AdminAddressSelectActivity.start(this, addressbuilder);
    }

    private void showParkPicker()
    {
        // An empty park list, which is what an empty server answer leaves, only shows a toast.
        if (parkNameList.isEmpty())
        {
            showToast(R.string.no_park);
        } else
        {
            parkNames = new String[parkNameList.size()];
            for (int i = 0; i < parkNameList.size(); i++)
            {
                parkNames[i] = parkNameList.get(i);
                // Preselects the last park whose name contains the stored park name, unless that
                // name is the no-park label. For example, names [none, "East", "East 2"] with
                // stored "East" select index 2.
                if (null != profile && !TextUtils.isEmpty(profile.transPark))
                {
                    if (parkNames[i].contains(profile.transPark) && !profile.transPark.equals(getString(R.string.no_logistic_park)))
                    {
                        parkIndex = i;
                    }
                }
            }
            // Request 106 returns the index chosen in `parkNames`.
            SingleChoiceListActivity.start(this, getString(R.string.consignor_userType), parkNames, parkIndex, 106);
        }
    }

    private void sendVerificationCode()
    {
        // Uses the loaded profile's ids, so it needs `profile` to be non-null.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("domainId", profile.domainId);
        params.put("userId", profile.userId);
        // `mobile` is sent only while the field is editable, that is, when the profile had no
        // mobile and the user typed one.
        if (phoneEdit.isEnabled())
        {
            params.put("mobile", phoneEdit.getText().toString());
        }
        new SendVerifyCodeTask(this)
        {
            @Override
            protected void onSucceed(Void result)
            {
                super.onSucceed(result);
                handleSendSuccess(result);
            }

            protected void handleSendSuccess(Void result)
            {
                showToast(getString(R.string.send_verification_success));
            }
        }.execute(new HttpTask(params));
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false.
     * Passing also has a side effect: `collectCachePhotos` refills `cachedFiles`, which
     * `uploadPictures` uploads next.
     */
    private boolean validateForm()
    {
        // A company name that existed on the server may be edited but not cleared.
        if (null != profile && !TextUtils.isEmpty(profile.companyName))
        {
            if (TextUtils.isEmpty(companyNameEdit.getText().toString()))
            {
                showToast(R.string.toast_not_delete_company_name);
                return false;
            }
        }
        // A licence number is needed only when the box is ticked and the domain is WLQQ.
        if (hasLicenseCheck.isChecked() && TextUtils.isEmpty(licenseEdit.getText().toString()) && isWlqqDomain)
        {
            showToast(R.string.toast_input_license_number);
            return false;
        }
        if (TextUtils.isEmpty(localAddressText.getText()) || null == profile)
        {
            showToast(R.string.consignor_none_local_address);
            return false;
        } else
        {
            // A county is required only when the city has child regions. For example, if the city
            // has children and `countyId` is 0, the check fails, because 0 is below 100000.
            if (!isCountyMissing(profile.cityId) && profile.countyId < 100000)
            {
                showToast(R.string.consignor_none_local_county_address);
                return false;
            } else
            {
                // Reached only after the address checks pass. The ID-card info must be verified,
                // with status 2.
                if (idCardInput.authStatus != 2)
                {
                    showToast(R.string.consignor_none_identity_info);
                    return false;
                }
            }
        }

        if (TextUtils.isEmpty(phoneEdit.getText().toString()))
        {
            showToast(R.string.consignor_none_phone);
            return false;
        }
        if (TextUtils.isEmpty(verificationCodeEdit.getText().toString()))
        {
            showToast(R.string.verification_null);
            return false;
        }
        if (TextUtils.isEmpty(parkText.getText().toString()))
        {
            showToast(R.string.consignor_none_park);
            return false;
        }
        // A doorplate number that existed on the server cannot be cleared.
        if (TextUtils.isEmpty(detailAddressEdit.getText()))
        {
            showToast(R.string.consignor_none_detail_address);
            return false;
        } else if (!TextUtils.isEmpty(profile.doorplateNumber) && TextUtils.isEmpty(doorplateEdit.getText().toString()))
        {
            showToast(R.string.toast_not_delete_doorplate_number);
            return false;
        }

        // Each required photo passes if a newly cached file of that type exists or the profile
        // already has its URL. The licence photo is required only when the box is ticked.
        collectCachePhotos();
        if (!hasIdCardPhoto && TextUtils.isEmpty(photoUrls.identity))
        {
            showToast(R.string.toast_id_not_null);
            return false;
        } else if (isWlqqDomain && !hasIdCardInHandPhoto && TextUtils.isEmpty(photoUrls.identityInHand))
        {
            showToast(R.string.toast_id_in_hand_not_null);
            return false;
        } else if (hasLicenseCheck.isChecked() && !hasLicensePhoto && TextUtils.isEmpty(photoUrls.companyLicence))
        {
            showToast(R.string.toast_company_license_in_hand_not_null);
            return false;
        }
        return true;
    }

    /**
     * Sends the user, domain and region ids, the verification code and the upload results every
     * time. Other fields are added only when they are non-empty and differ from `profile`, or for
     * phones, when they do not contain the star string.
     */
    private void submitProfile(List<UploadConsignorPicBean> parameters)
    {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", profile.userId);
        params.put("domainId", profile.domainId);
        // The type comes from the shown label, so a label that matches no type sends no `type`.
        ConsignorType type = ConsignorType.fromName(userTypeText.getText().toString());
        if (null != type)
        {
            params.put("type", type.type);
        }

        // Builds one "home_line," entry per special line. For example, `regionId` 5 with lines
        // [11, 44] gives "5_11,5_44,", with the trailing comma kept.
        if (ConsignorType.ZXHZ == ConsignorType.fromName(userTypeText.getText().toString()))
        {
            StringBuilder builder = new StringBuilder();
            for (long i : specialLines)
            {
                builder.append(regionId).append('_').append(i).append(',');
            }
            params.put("lines", builder.toString());
        }
        params.put("provinceId", profile.provinceId);
        params.put("cityId", profile.cityId);
        params.put("countyId", profile.countyId);

        // Phone values containing the star string, such as one still shown as loaded, are not
        // sent.
        if (!phoneEdit.getText().toString().contains(getString(R.string.star)))
        {
            params.put("mobile", phoneEdit.getText().toString());
        }
        params.put("smsCodeVerify", verificationCodeEdit.getText().toString());
        String mobilePhone1 = phone1Text.getText().toString();
        if (!TextUtils.isEmpty(mobilePhone1) && !mobilePhone1.contains(getString(R.string.star)))
        {
            params.put("mobile1", mobilePhone1);
        }
        String mobilePhone2 = phone2Text.getText().toString();
        if (!TextUtils.isEmpty(mobilePhone2) && !mobilePhone2.contains(getString(R.string.star)))
        {
            params.put("mobile2", mobilePhone2);
        }
        String localPhone = telText.getText().toString();
        if (!TextUtils.isEmpty(localPhone) && !localPhone.contains(getString(R.string.star)))
        {
            params.put("phone", localPhone);
        }

        String detailedAddress = detailAddressEdit.getText().toString();
        if (!TextUtils.isEmpty(detailedAddress) && !detailedAddress.equals(profile.address))
        {
            params.put("address", detailedAddress);
        }
        // The name and ID number are sent only when they were verified in this session, not when
        // they came from the stored profile.
        if (idCardAuthed)
        {
            params.put("realname", idCardInput.realName);
            params.put("icNo", idCardInput.idCard);
        }
        String companyName = companyNameEdit.getText().toString();
        if (!TextUtils.isEmpty(companyName) && !companyName.equals(profile.companyName))
        {
            params.put("companyName", companyNameEdit.getText().toString());
        }
        String companyLicenseNo = licenseEdit.getText().toString();
        if (!TextUtils.isEmpty(companyLicenseNo) && !companyLicenseNo.equals(profile.companyLicenseNo))
        {
            params.put("companyLicenseNo", licenseEdit.getText().toString());
        }
        String transPark = parkText.getText().toString();
        // Sent whenever the id changed, including a change to 0 for no park, which sends the
        // no-park label as the name.
        if (transParkId != profile.transParkId)
        {
            params.put("transParkName", transPark);
            params.put("transParkId", transParkId);
        }
        String doorplateNumber = doorplateEdit.getText().toString();
        if (!TextUtils.isEmpty(doorplateNumber) && !doorplateNumber.equals(profile.doorplateNumber))
        {
            params.put("doorplateNumber", doorplateNumber);
        }

        // Each uploaded photo adds its server result under the key from `getUploadParamKey`.
        for (UploadConsignorPicBean parameter : parameters)
        {
            params.put(parameter.paramKey, parameter.result);
        }

        new ConsignorDataFillTask(this)
        {
            @Override
            protected void onSucceed(Void result)
            {
                super.onSucceed(result);
                handleSubmitSuccess(result);
            }

            // On success the cache folder is deleted, so the same photos are not collected again.
            // The activity then returns `RESULT_OK` and closes.
            protected void handleSubmitSuccess(Void result)
            {
                try
                {
                    File file = new File(PictureHelper.MY_CACHE_FOLDER);
                    if (file.exists())
                    {
                        DirectoryUtils.deleteDirectory(file);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                showToast(getString(R.string.updateSuc));
                setResult(RESULT_OK);
                finish();
            }
        }.execute(new HttpTask(params));
    }

    public String getUploadParamKey(ConsignorDefineUploadFileType fileType)
    {
        // Maps an upload type to its request parameter name. Any type not listed maps to "".
        return ConsignorDefineUploadFileType.FIGURE.equals(fileType)
                ? "picFigure"
                : ConsignorDefineUploadFileType.COMPANY_LICENSE.equals(fileType)
                ? "picCompanyLicense"
                : ConsignorDefineUploadFileType.IDENTITY_CARD.equals(fileType)
                ? "picIdentity"
                : ConsignorDefineUploadFileType.IDENTITY_CARD_IN_HAND.equals(fileType)
                ? "picIdentityInHand"
                : ConsignorDefineUploadFileType.CONTRACT_SCAN_FILE.equals(fileType)
                ? "picContract"
                : ConsignorDefineUploadFileType.STORE_PHOTO_FRONT.equals(fileType)
                ? "picStorePhotoFront"
                : "";
    }

    private void uploadPictures()
    {
        // Each cached file becomes one upload bean, with its type read from the file name, the
        // upload parameters for that type, its parameter key and its own upload task.
        List<UploadConsignorPicBean> unuploadedFile = new ArrayList<UploadConsignorPicBean>();
        for (File cachedFile : cachedFiles)
        {
            ConsignorDefineUploadFileType type = ConsignorDefineUploadFileType.getFileTypeFromPath(cachedFile.getName());
            unuploadedFile.add(new UploadConsignorPicBean(PicUploadTask.buildTempUploadParams(profile.domainId, profile.userId, cachedFile, type.getUcUploadFileType()), getUploadParamKey(type), new PicUploadTask()));
        }

        // Success passes the finished beans on to `submitProfile`. Failure only shows a toast, so
        // the form stays open and can be submitted again.
        new FileUploader<UploadConsignorPicBean>(this, unuploadedFile)
        {
            @Override
            public void onError(List<UploadConsignorPicBean> object)
            {
                onUploadFailed(object);
            }

            @Override
            public void onSuccess(List<UploadConsignorPicBean> object)
            {
                onUploadSuccess(object);
            }

            public void onUploadSuccess(List<UploadConsignorPicBean> object)
            {
                submitProfile(object);
            }

            public void onUploadFailed(List<UploadConsignorPicBean> result)
            {
                showToast(R.string.toast_image_upload_failed);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The ID-card input checks the result first. When it handles it, none of the request codes
        // below are tried, even on `RESULT_OK`.
        if (idCardInput != null && idCardInput.onActivityResult(requestCode, resultCode, data))
        {
            // Only status 2 marks the ID as verified for this session and updates the shown name
            // and number. Any other status leaves the previous display.
            if (idCardInput.authStatus == 2)
            {
                idCardAuthed = true;
                showIdCardInfo(idCardInput.realName, idCardInput.idCard);
            }
        } else if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 101:
                    // The position defaults to 0 when missing and is used directly as an index
                    // into `userTypeNames`.
                    userTypeIndex = data.getIntExtra("position", 0);
                    String userType = userTypeNames[userTypeIndex];
                    if (!TextUtils.isEmpty(userType))
                    {
                        userTypeText.setText(userType);
                        userTypeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    ConsignorType typeObj = ConsignorType.fromName(userType);
                    if (typeObj != null)
                    {
                        // Writes the chosen code into `profile`. The submitted type is still read
                        // back from the label text.
                        profile.consignorType = typeObj.type;
                    }
                    // Here the last array entry is what shows the special-line section, while
                    // `bindProfile` checks for the special-line type itself.
                    if (userTypeIndex == userTypeNames.length - 1)
                    {
                        specialLineLayout.setVisibility(View.VISIBLE);
                    } else
                    {
                        specialLineLayout.setVisibility(View.GONE);
                    }
                    break;
                case 17:
                    location = (WLLocation) data.getSerializableExtra("data");
                    if (location != null)
                    {
                        detailAddressEdit.setText(location.getAddress());
                    }
                    break;
                // Picture results are forwarded to `PictureHelper` after the form is scrolled to
                // the bottom.
                case 127:
                case 128:
                case 129:
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    PictureHelper.handleResult(requestCode, resultCode, data);
                    break;
                case 106:
                    // The same index selects the label in `parkNames` and the id in `parkList`.
                    // This works because both were built in one order from the last park response.
                    parkIndex = data.getIntExtra("position", 0);
                    parkText.setText(parkNames[parkIndex]);
                    transParkId = parkList.get(parkIndex).getId();
                    break;
                case 221:
                    String id = data.getStringExtra("phone");
                    phoneEdit.setText(id);
                    break;
                case 333:
                    String localValue = data.getStringExtra("phone");
                    telText.setText(localValue);
                    break;
                case 222:
                    String value2 = data.getStringExtra("phone");
                    phone1Text.setText(value2);
                    break;
                case 223:
                    String value3 = data.getStringExtra("phone");
                    phone2Text.setText(value3);
                    break;
                case 104:
                    // Applies the same county rule as `validateForm`, but using the picker's city
                    // and county ids. When accepted, it stores the new ids in `profile`, clears
                    // the park and loads parks for the chosen region.
                    SelectAddressParams params = (SelectAddressParams) data.getSerializableExtra("SelectedParams");

                    if (null != params)
                    {
                        if (params.region != null)
                        {
                            if (!isCountyMissing(params.cid) && params.tcntid < 100000L)
                            {
                                showToast(R.string.consignor_none_local_county_address);
                            } else
                            {
                                regionId = params.region.getId();
                                String address = RegionManager.getRegionName(regionId);
                                profile.provinceId = (int) params.pid;
                                profile.cityId = (int) params.cid;
                                profile.countyId = (int) params.tcntid;

                                localAddressText.setText(address);
                                clearParkSelection();

                                loadLogisticParks(params.region.getId());
                            }
                        }

                    }

                    break;
                case 103:
                    // Each pick adds one row and one id. A region already in the list is added
                    // again as a second entry.
                    SelectAddressParams params2 = (SelectAddressParams) data.getSerializableExtra("SelectedParams");
                    if (null != params2)
                    {
                        if (params2.region != null)
                        {
                            final long id1 = params2.region.getId();
                            final String address = RegionManager.getRegionName(id1);
                            final View item = View.inflate(this, R.layout.worksheet_destination_list_item, null);
                            TextView text = (TextView) item.findViewById(R.id.destinationTextView);
                            ImageView delete = (ImageView) item.findViewById(R.id.deleteDestination);

                            text.setText(address);

                            delete.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View arg0)
                                {

                                    addSpecialLineContainer.removeView(item);
                                    specialLines.remove(id1);
                                }
                            });
                            specialLines.add(id1);
                            addSpecialLineContainer.addView(item);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void loadLogisticParks(long rid)
    {
        // The park row stays disabled until the matching response or error arrives, so no pick can
        // be made from a list that is being replaced.
        parkLayout.setEnabled(false);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("rid", rid);
        // The new stamp is stored in `requestTime` in the same expression that passes it to the
        // task.
        new LogisticParkTask(this, requestTime = SystemClock.elapsedRealtime())
        {
            @Override
            protected void onResultReady(TaskResult<List<LogisticPark>> result)
            {
                // only the latest request updates the park list
                if (requestTime == this.parkId)
                {
                    parkNameList.clear();
                    // The selection restarts at 0 for the new list, before any stored park is
                    // matched below.
                    parkIndex = 0;
                    parkList = result.getContent();
                    // A no-park entry with no id set is put first only when the server returned
                    // parks. An empty result stays empty, so the picker shows its toast instead.
                    if (!parkList.isEmpty())
                    {
                        LogisticPark properties = new LogisticPark();
                        properties.setName(getString(R.string.no_logistic_park));
                        parkList.add(0, properties);
                    }
                    // An empty park label, as left by `clearParkSelection`, becomes the no-park
                    // label with id 0.
                    if (TextUtils.isEmpty(parkText.getText().toString()))
                    {
                        parkText.setText(getString(R.string.no_logistic_park));
                        transParkId = 0;
                    }
                    if (parkList != null)
                    {
                        for (LogisticPark park : parkList)
                        {
                            parkNameList.add(park.getName());
                            // Preselects the last park whose name contains the stored park name.
                            if (null != profile && !TextUtils.isEmpty(profile.transPark) && park.getName().contains(profile.transPark))
                            {
                                parkIndex = parkList.indexOf(park);
                            }
                        }
                    }
                    parkLayout.setEnabled(true);
                }
            }

            @Override
            protected void onError(ErrorCode errorCode)
            {
                if (requestTime == this.parkId)
                {
                    // Two specific error codes show the park-load failure toast. Every other code
                    // goes to the base task's error handling.
                    if (errorCode.getCode().equals("100001") || errorCode.getCode().equals("30280"))
                    {
                        showToast(getString(R.string.get_park_fail));
                    } else
                    {
                        super.onError(errorCode);
                    }
                    // Even on error, an empty label falls back to no park, and the row is enabled
                    // again.
                    if (TextUtils.isEmpty(parkText.getText().toString()))
                    {
                        parkText.setText(getString(R.string.no_logistic_park));
                        transParkId = 0;
                    }
                    parkLayout.setEnabled(true);
                }
            }
        }.executeWithParams(params);
    }

    private void clearParkSelection()
    {
        // The empty text lets the next park response put the no-park default in its place.
        parkText.setText("");
        transParkId = 0;
        parkIndex = -1;
    }

    private void showPictureDialog(final String path, final ImageView source)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose);
        builder.setItems(new String[]{getString(R.string.browse), getString(R.string.takePic)}, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Item 0 (browse) opens the gallery, and any other item opens the camera.
                if (which == 0)
                {
                    pickPhotoFromGallery(path, source);
                } else
                {
                    takePhoto(path, source);
                }
            }
        });
        builder.create().show();
    }

    private void takePhoto(String path, ImageView source)
    {
        // The picture URI is refreshed for this type's path before the intent is built, so the
        // result is saved for that photo. The camera uses request 128.
        pictureParams.refreshUri(path);
        setCropAspect(path);
        Intent intent = PictureHelper.buildCameraIntent(this, pictureParams, source);
        startActivityForResult(intent, 128);
    }

    private void pickPhotoFromGallery(String path, ImageView source)
    {
        // Same preparation as `takePhoto`, but for the gallery, using request 127.
        pictureParams.refreshUri(path);
        setCropAspect(path);
        Intent intent = PictureHelper.buildGalleryIntent(this, pictureParams, source);
        startActivityForResult(intent, 127);
    }

    private void setCropAspect(String path)
    {
        // Only the avatar path gets a 1:1 crop. Every other photo type sets both aspect values to
        // 0.
        if (ConsignorDefineUploadFileType.FIGURE.getLocalStorePath().equals(path))
        {
            // avatar uses a square aspect
            pictureParams.aspectX = 1;
            pictureParams.aspectY = 1;
        } else
        {
            pictureParams.aspectX = 0;
            pictureParams.aspectY = 0;
        }
    }

    /**
     * collect all photo files in cache dir
     */
    private void collectCachePhotos()
    {
        // Rebuilt on each call. Only names containing "&" are collected, and the part after the
        // first "&" is resolved to an upload type, which sets that type's photo flag. A name with
        // no "&" is skipped.
        cachedFiles.clear();
        File[] files = listCacheFiles();
        if (files != null)
        {
            for (File file : files)
            {
                String fileSpliteStrings[] = file.getName().split("&");
                if (fileSpliteStrings.length > 1)
                {
                    ConsignorDefineUploadFileType type = ConsignorDefineUploadFileType.fromFilePath(fileSpliteStrings[1]);
                    if (ConsignorDefineUploadFileType.IDENTITY_CARD == type)
                    {
                        hasIdCardPhoto = true;
                    } else if (ConsignorDefineUploadFileType.IDENTITY_CARD_IN_HAND == type)
                    {
                        hasIdCardInHandPhoto = true;
                    } else if (ConsignorDefineUploadFileType.COMPANY_LICENSE == type)
                    {
                        hasLicensePhoto = true;
                    }
                    cachedFiles.add(file);
                }
            }
        }
    }

    private boolean isCountyMissing(long regionId)
    {
        // True when the region has no child regions. For example, a city without counties passes
        // the county check even with `countyId` 0.
        return RegionManager.getChildren(regionId).isEmpty();
    }

    private File[] listCacheFiles()
    {
        // Lists `CACHE_FOLDER`, which `initPictureCache` also sets as the working cache.
        return FileUtils.listFiles(PictureHelper.CACHE_FOLDER);
    }

    @Override
    protected void onBack()
    {
        // The toolbar's back action goes to the same exit confirmation as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        showExitDialog();
    }

    private void showExitDialog()
    {
        // Built once and then reused. It cannot be dismissed by cancelling; the left button closes
        // the screen without saving, and the right button only logs.
        if (dialog == null)
        {
            DialogParams params = new DialogParams("", getString(R.string.edit_start_visit_tip), DialogLevel.ALERT, getString(R.string.confirm), getString(R.string.cancel));
            params.setShowTitle(false);
            params.isCancelable = false;
            dialog = DialogBuilder.create(this, params, new DialogClickListener()
            {

                @Override
                public void onLeftBtnClick(CommonDialog dialog, View clickTarget)
                {
                    finish();
                }

                @Override
                public void onRightBtnClick(CommonDialog dialog, View clickTarget)
                {
                    LogUtil.logDebug("onRightBtnClick");
                }
            });
        }

        // Prevents a second back press from showing the dialog twice.
        if (!dialog.isShowing())
        {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Resets `PictureHelper`'s shared state, which `initPictureCache` changed, before the
        // activity goes away.
        PictureHelper.reset();
        super.onDestroy();
    }

}
