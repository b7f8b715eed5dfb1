/*
 * Collects a new merchant's details on one form screen: text fields, a shop type, business types,
 * a region, a detail address taken from the device location or a map picker, and five shop photos.
 * Click handlers launch pickers under request codes that onActivityResult matches, writing each
 * choice back into views and into selectedBusinessDescs, businessTypeCodes, shopTypeIndex,
 * location and addressIds. validateForm checks the inputs in a fixed order and stops at the first
 * gap with a toast. uploadCachedFiles turns photos cached in the picture folder into upload items
 * tagged with sellerId, then finishes the screen once they succeed or when there is nothing to
 * upload.
 */
package com.beltetia.client.activity.market;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.f.FileUploader;
import com.solnorix.location.CurrentLocation;
import com.solnorix.location.LocateTask;
import com.solnorix.map.activity.WLAddressCollectionActivity;
import com.solnorix.model.AddressComponent;
import com.solnorix.picture.PictureHelper;
import com.solnorix.region.RegionManager;
import com.solnorix.widget.addresslayout.SelectAddressParams;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.activity.MultiChoiceListActivity;
import com.beltetia.client.activity.address_select.AddressSelectBuilder;
import com.beltetia.client.activity.address_select.AdminAddressSelectActivity;
import com.beltetia.client.form.activity.SingleChoiceListActivity;
import com.beltetia.client.picture.PictureSelector;
import com.beltetia.client.util2.FileUtils;
import com.beltetia.client.util2.IdCardUtils;
import com.beltetia.client.util2.RegexUtils;
import com.beltetia.client.util2.StatClickListener;
import com.beltetia.wllocation.WLLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * View fields are package-visible so the binder can assign them directly; the protected state and
 * methods are open to subclasses.
 */
public class MerchantComActivity extends AdminBaseActivity {

    @Bind(R.id.et_shop_name)
    EditText mEtShopName;
    @Bind(R.id.et_mobile)
    EditText mEtMobile;
    @Bind(R.id.rl_shop_type)
    RelativeLayout mRlShopType;
    @Bind(R.id.tv_shop_type)
    TextView mTvShopType;
    @Bind(R.id.et_ic_no)
    EditText mEtIcNo;
    @Bind(R.id.et_contact)
    EditText mEtContact;//联系人
    @Bind(R.id.et_enterprise_tel)
    EditText mEtEnterpriseTel;
    @Bind(R.id.tv_enterprise_address)
    TextView mTvEnterpriseAddress;
    @Bind(R.id.et_detail_address)
    EditText mEtDetailAddress;
    @Bind(R.id.tv_locate_address)
    TextView mTvLocateAddress;
    @Bind(R.id.btn_locate_address)
    TextView mBtnLocateAddress;
    @Bind(R.id.btn_pick_other_address)
    TextView mBtnPickOtherAddress;
    @Bind(R.id.tv_enterprise_type)
    TextView mTvEnterpriseType;
    @Bind(R.id.rl_enterprise_type)
    RelativeLayout mRlEnterpriseType;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;
    @Bind(R.id.rl_local_address)
    RelativeLayout mRlLocalAddress;
    @Bind(R.id.iv_shop_head)
    ImageView mIvShopHead;//门店首图
    @Bind(R.id.iv_shop_logo)
    ImageView mIvShopLogo;//门店招牌
    @Bind(R.id.iv_shop_inner)
    ImageView mIvShopInner;//门店内景
    @Bind(R.id.iv_id_card)
    ImageView mIvIdCard;
    @Bind(R.id.iv_license)
    ImageView mIvLicense;
    @Bind(R.id.et_desc)
    EditText mEtDesc;
    @Bind(R.id.et_psw)
    EditText mEtPsw;

    /**
     * Descriptions currently ticked in the business-type picker; they are passed back to the
     * picker and replaced as a whole by the list returned under code 101.
     */
    protected List<String> selectedBusinessDescs = new ArrayList<>();//选中的企业类型
    /**
     * Comma-joined codes of the ticked business types; for example, two types with codes c1 and c2
     * give "c1,c2". It is reset to empty whenever a new selection arrives.
     */
    protected String businessTypeCodes = "";
    /**
     * Set either by the locate button from the current position or by the map picker's result
     * under code 17; it stays null until one of them runs.
     */
    protected WLLocation location;//选中的地址
    /**
     * Copied into every upload parameter map; nothing in this class assigns it, so it keeps its
     * default of 0 unless it is set from outside.
     */
    protected long sellerId;
    /**
     * The pid, cid and tcntid of the picked region joined by commas; for example, 1, 2 and 3 give
     * "1,2,3".
     */
    protected String addressIds="";
    /**
     * -1 means no shop type has been chosen yet; otherwise it is an index into shopTypeDescs.
     */
    private int shopTypeIndex = -1;
    /**
     * Built once from MerchantType in declaration order, so a position returned by the picker maps
     * straight back to the same description.
     */
    private final ArrayList<String> shopTypeDescs = MerchantType.getAllDesc();

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.add_merchant;
    }

    @Override
    protected void setupView() {
        // Views are bound first so every @Bind field is filled before super.setupView() and
        // loadLocation() use them.
        ButterKnife.bind(this);
        super.setupView();
        // Created here rather than at its declaration because it needs this activity; the photo
        // click handlers and onDestroy all rely on it being set.
        uploader = new PictureSelector(this, "merchant");
        loadLocation();
    }

    protected void loadLocation() {
        LocateTask task = new LocateTask(true) {
            @Override
            public void succeed() {
                super.succeed();
                // The locate button's handler dereferences the current location without a check,
                // so the button is enabled only when a location exists and is disabled otherwise.
                if (CurrentLocation.roundCurrentLocation() != null) {
                    mTvLocateAddress.setText(CurrentLocation.roundCurrentLocation().getFormattedAddress());
                    mBtnLocateAddress.setEnabled(true);
                } else {
                    mBtnLocateAddress.setEnabled(false);
                }

            }
        };
        task.execute();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mRlEnterpriseType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection together with every business-type description; the
                // picked list comes back under code 101.
                MultiChoiceListActivity.startForResult(MerchantComActivity.this, getString(R.string.merchant_business), selectedBusinessDescs, MerchantBusinessType.getAllDesc(), 101);
            }
        });
        mRlShopType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes shopTypeIndex, which is -1 when nothing has been chosen, as the current
                // choice; the picked position comes back under code 103.
                SingleChoiceListActivity.start(MerchantComActivity.this, getString(R.string.merchant_type), shopTypeDescs, shopTypeIndex, 103);
            }
        });
        mRlLocalAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The country level is hidden, and the picked region returns as "SelectedParams"
                // under code 104.
                AddressSelectBuilder builder = new AddressSelectBuilder();
                builder.setNeedShowCountry(false);
                builder.setRequestCode(104);
                AdminAddressSelectActivity.start(MerchantComActivity.this, builder);
            }
        });
        mBtnPickOtherAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MerchantComActivity.this, WLAddressCollectionActivity.class);
                // The chosen WLLocation comes back as the "data" extra under code 17.
                startActivityForResult(intent, 17);
            }
        });
        mBtnLocateAddress.setOnClickListener(new StatClickListener() {
            @Override
            protected void onClick() {
                // Copies the shown located address into the detail field and builds location from
                // the same current position, so the text and the coordinates describe one place.
                mEtDetailAddress.setText(mTvLocateAddress.getText().toString());
                AddressComponent addressComponent = CurrentLocation.roundCurrentLocation();
                location = new WLLocation();
                location.setLatitude(addressComponent.getLatitude());
                location.setLongitude(addressComponent.getLongitude());
                location.setAddress(addressComponent.getFormattedAddress());
            }
        });
        // Each photo view opens the chooser with the local file name of its own upload type and
        // passes itself as the target; fromFilePath later maps cached file names back to these
        // types.
        mIvShopLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploader.showChooser(MerchantUploadFileType.STORE_SIGN.getLocalStorePath(),mIvShopLogo);
            }
        });
        mIvShopHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploader.showChooser(MerchantUploadFileType.STORE_PHOTO_FRONT.getLocalStorePath(),mIvShopHead);
            }
        });
        mIvShopInner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploader.showChooser(MerchantUploadFileType.STORE_PHOTO_INDOOR.getLocalStorePath(),mIvShopInner);
            }
        });
        mIvIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploader.showChooser(MerchantUploadFileType.IDENTITY_CARD.getLocalStorePath(),mIvIdCard);
            }
        });
        mIvLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploader.showChooser(MerchantUploadFileType.COMPANY_LICENSE.getLocalStorePath(),mIvLicense);
            }
        });
    }

    /**
     * Returns false after showing a toast at the first failed check, and true only when every
     * check passes. Without hasPswConfirm, it requires the shop name, a mobile number that passes
     * RegexUtils, a contact, a valid ID number, both addresses and a description. With
     * hasPswConfirm it also requires a shop type, a password and three photos.
     */
    protected boolean validateForm(boolean hasPswConfirm) {
        boolean isOk = false;
        if (TextUtils.isEmpty(mEtShopName.getText().toString())) {
            showToast(R.string.input_merchant_name);
            return isOk;
        }
        String mobile = mEtMobile.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showToast(R.string.mobileNumNull);
            return isOk;
        }
        if (!RegexUtils.isMobile(mobile)) {
            showToast(R.string.mobileNumError);
            return isOk;
        }
        if(TextUtils.isEmpty(mEtContact.getText().toString())){
            showToast(R.string.contact_null);
            return isOk;
        }
        String idCard = mEtIcNo.getText().toString();
        if (TextUtils.isEmpty(idCard)) {
            showToast(R.string.IDNumNull);
            return isOk;
        }
        if (!IdCardUtils.isValidIdCard(idCard)) {
            showToast(R.string.IDNumError);
            return isOk;
        }
        if(TextUtils.isEmpty(mEtDetailAddress.getText().toString())){
            showToast(R.string.please_input_detail_address);
            return isOk;
        }

        if (TextUtils.isEmpty(mTvEnterpriseAddress.getText().toString())) {
            showToast(R.string.addressNull);
            return isOk;
        }
        if (TextUtils.isEmpty(mEtDesc.getText().toString())) {
            showToast(R.string.hint_merchant_description);
            return isOk;
        }
        if(hasPswConfirm){
            if (TextUtils.isEmpty(mTvShopType.getText().toString())) {
                showToast(R.string.input_merchant_type);
                return isOk;
            }
            String psw = mEtPsw.getText().toString();
            if (TextUtils.isEmpty(psw)) {
                showToast(R.string.input_password);
                return isOk;
            }
            // A password of "12345" has length 5 and fails here, while "123456" passes.
            if (psw.length() < 6) {
                showToast(R.string.psw_lenght_less_six);
                return isOk;
            }
            // A photo counts as chosen only when its view's tag equals "not_default"; the shop
            // head and indoor photos are never checked.
            if(!"not_default".equals(mIvLicense.getTag())){
                showToast(R.string.choose_license_toast);
                return isOk;
            }
            if(!"not_default".equals(mIvShopLogo.getTag())){
                showToast(R.string.choose_merchant_logo_toast);
                return isOk;
            }
            if(!"not_default".equals(mIvIdCard.getTag())){
                showToast(R.string.choose_merchant_ic_toast);
                return isOk;
            }
        }

        isOk = true;
        return isOk;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled picker leaves the form as it was.
        if (resultCode == Activity.RESULT_OK) {
            // picture capture / album request codes
            if (requestCode == 128 || requestCode == 127 || requestCode == 129 ) {
                PictureHelper.handleResult(requestCode, resultCode, data);
            }
            switch (requestCode) {
                case 17:
                    // This result replaces any location set earlier by the locate button, and the
                    // detail field is updated only when the result is non-null.
                    location = (WLLocation) data.getSerializableExtra("data");
                    if (location != null) {
                        mEtDetailAddress.setText(location.getAddress());
                    }
                    break;
                case 101:
                    List<String> selected = data.getStringArrayListExtra("selected_list");
                    selectedBusinessDescs = selected;
                    StringBuffer sb = new StringBuffer();
                    StringBuffer codesSb = new StringBuffer();
                    String designValue = "";
                    // Both outputs are cleared before rebuilding, so an empty selection leaves the
                    // codes and the shown text empty.
                    businessTypeCodes = "";
                    if (!selectedBusinessDescs.isEmpty()) {
                        for (String s : selectedBusinessDescs) {
                            sb.append(s).append(',');
                            // A description with no matching MerchantBusinessType still appears in
                            // the shown text but adds no code.
                            MerchantBusinessType businessType = MerchantBusinessType.getByDesc(s);
                            if (businessType != null) {
                                codesSb.append(businessType.getCode()).append(',');
                            }

                        }
                        String val = sb.toString();
                        // Drops the trailing comma: picking "x" and "y" builds "x,y," and shows
                        // "x,y".
                        designValue = val.substring(0, val.length() - 1);
                        businessTypeCodes = codesSb.toString();
                        businessTypeCodes = businessTypeCodes.substring(0, businessTypeCodes.length() - 1);
                    }

                    mTvEnterpriseType.setText(designValue);
                    break;
                case 103:
                    // The position defaults to 0 when absent and indexes shopTypeDescs, which is
                    // the same list that was given to the picker.
                    shopTypeIndex = data.getIntExtra("position", 0);
                    mTvShopType.setText(shopTypeDescs.get(shopTypeIndex));
                    break;
                case 104:
                    SelectAddressParams p = (SelectAddressParams) data
                            .getSerializableExtra("SelectedParams");
                    // Nothing changes when no region comes back, so the previous address and
                    // addressIds are kept.
                    if (p != null && p.region != null) {
                        String address = RegionManager.getRegionFullName(p.region.getId());
                        addressIds=p.pid+","+p.cid+","+p.tcntid;
                        mTvEnterpriseAddress.setText(address);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the picture cache folder and resets the selector before the base class tears
        // down.
        PictureHelper.clearCacheDir();
        uploader.reset();
        super.onDestroy();
    }

    private PictureSelector uploader;


    /**
     * With no qualifying cached photo the screen closes at once. Otherwise each parameter map is
     * wrapped in an UploadItem with its own UploadImageTask and handed to a FileUploader.
     */
    protected void uploadCachedFiles() {
        List<Map<String, Object>> params = collectCachedUploads();
        if (params.isEmpty()) {
            finish();
        } else {
            List<UploadItem> items = new ArrayList<>();
            for (Map<String, Object> param : params) {
                items.add(new UploadItem(param, new UploadImageTask(this)));
            }
            // onSuccess closes the screen, while onError only shows a toast and leaves the screen
            // open.
            new FileUploader(this, items) {
                @Override
                public void onError(Object result) {
                    showUploadFailure((List<UploadItem>) result);
                }

                @Override
                public void onSuccess(Object result) {
                    finishAfterUpload((List<UploadItem>) result);
                }

                public void finishAfterUpload(List<UploadItem> uploadItems) {
                    MerchantComActivity.this.finish();
                }

                public void showUploadFailure(List<UploadItem> uploadItems) {
                    MerchantComActivity.this.showToast(R.string.upload_pic_fail);
                }
            };
        }

    }

    /**
     * Builds one map per cached file, holding the upload type name, the file itself and sellerId.
     * For example, a file named "abc&identity.jpg" splits so that index 1 is "identity.jpg", which
     * matches IDENTITY_CARD and yields type "IDENTITY_CARD".
     */
    private List<Map<String, Object>> collectCachedUploads() {
        List<Map<String, Object>> params = new ArrayList<>();
        File[] files = getCacheFiles();
        if (files != null) {
            for (File file : files) {
                String[] split = file.getName().split("&");
                // Names without "&" carry no type part and are skipped; any parts after index 1
                // are ignored.
                if (split.length <= 1) {
                    continue;
                }
                Map<String, Object> map = new HashMap<>();
                MerchantUploadFileType uploadFileType = MerchantUploadFileType.fromFilePath(split[1]);
                // A name part that matches no upload type is skipped rather than uploaded without
                // a type.
                if (uploadFileType == null) {
                    continue;
                }
                // The enum constant name is what gets sent as the type, not the remote path.
                map.put("type", uploadFileType.name());
                map.put("file", file);
                map.put("sellerId", sellerId);
                params.add(map);
            }
        }
        return params;
    }

    /**
     * collectCachedUploads guards against a null array coming back from here.
     */
    private File[] getCacheFiles() {
        return FileUtils.listFiles(PictureHelper.MY_CACHE_FOLDER);
    }
}
