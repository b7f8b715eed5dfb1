/*
 * Edits or creates the custom fee rule of one parking lot and submits it to the server. The intent
 * gives the parking id and an isModify flag. With the flag set, the form is filled from the stored
 * rule fetched by GetCustomFeeTask, including its picture, which is downloaded and saved to a
 * cache file. Without it, the form is filled with the current user's name and mobile. The parking
 * name is loaded by id in both cases. A rule picture can also be taken through PictureSelector. On
 * submit, verify checks the phone, then that a description or picture exists, then the base
 * checks. onSubmit sends the form with MultiUploadTask when constructParam found a picture file,
 * or with AddFeeRuleWithoutFileTask otherwise. Both success paths return RESULT_OK.
 */
package com.beltetia.client.activity.parkinglot;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.solnorix.admin.commons.bean.UploadItem;
import com.solnorix.admin.commons.upload.MultiUploadTask;
import com.solnorix.httptask.exception.ErrorCode;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.login.SessionManager;
import com.solnorix.login.model.Session;
import com.solnorix.picture.PictureHelper;
import com.solnorix.utils.LogUtil;
import com.solnorix.validation.form.annotations.NotEmpty;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseSubmitActivity;
import com.beltetia.client.bean.ImageType;
import com.beltetia.client.bean.parkinglot.ParkingCustomFee;
import com.beltetia.client.bean.parkinglot.ParkingLotInfo;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.picture.PictureSelector;
import com.beltetia.client.task.parking.AddCustomFeeRuleTask;
import com.beltetia.client.task.parking.AddFeeRuleWithoutFileTask;
import com.beltetia.client.task.parking.GetCustomFeeTask;
import com.beltetia.client.task.parking.GetParkDetailTask;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.util2.CacheFiles;
import com.beltetia.client.util2.FileUtils;
import com.beltetia.client.util2.ImageUtils;
import com.beltetia.client.util2.RegexUtils;
import com.beltetia.client.util2.SystemDefinedUploadFileType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义收费规则设置
 */
public class ParkingCustomFeeSetingActivity extends BaseSubmitActivity {
    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    /**
     * messageId is the text given when the field is empty; these annotated fields are left to the
     * base class checks, which verify reaches last.
     */
    @NotEmpty(messageId = R.string.not_null_parking, order = 1)
    @Bind(R.id.et_parking_name)
    EditText mParkingNameEditText;
    @Bind(R.id.et_rule_name)
    EditText mRuleNameEditText;
    @NotEmpty(messageId = R.string.not_null_contact, order = 2)
    @Bind(R.id.et_contacts_name)
    EditText mContactsNameEditText;
    @NotEmpty(messageId = R.string.not_null_phone, order = 3)
    @Bind(R.id.et_contacts_phone)
    EditText mContactsPhoneEditText;
    @Bind(R.id.et_rule_des)
    EditText mRuleDescriptionEditText;
    @Bind(R.id.rule_image)
    ImageView mRuleImageView;
    @Bind(R.id.btn_submit)
    Button mSubmitButton;
    @Bind(R.id.btn_take_photo)
    Button mBtnTakePhoto;
    /**
     * Stays -1 when the intent has no PARKING_ID, and is still sent as-is in every request.
     */
    private long mParkingId = -1L;
    private PictureSelector mPhotoPicker;
    private ParkingCustomFee mParkingCustomFee;
    /**
     * Set only after the stored rule's image has been downloaded and saved. constructParam uses it
     * as a fallback file when no new picture is found.
     */
    private String mImagePath;
    private boolean mIsModify = false;
    /**
     * Path keys for which the user has opened the picture chooser. findFeeImageFile accepts only
     * cache files whose key is listed here, so a cached picture is ignored until the take-photo
     * button has been pressed.
     */
    private final ArrayList<String> mAllowedFileNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_custom_fee_setting);
        ButterKnife.bind(this);
        readIntent();
        // Created before bindListeners, whose take-photo handler uses it, and reset in onDestroy.
        mPhotoPicker = new PictureSelector(this, "parkinglotFee");
        initViews();
        fillForm();
        bindListeners();
        loadParkingName();
    }

    protected void initViews() {
        // Looks up the same ids ButterKnife already bound, so the fields end up holding the same
        // views.
        mTitleTextView = (TextView) findViewById(R.id.title);
        mTitleTextView.setText(R.string.parking_custom_fee);
        mBackImageView = (ImageView) findViewById(R.id.backImageView);
        mBackImageView.setVisibility(View.VISIBLE);
    }


    private void readIntent() {
        mIsModify = getIntent().getBooleanExtra("isModify", false);
        // Read before fillForm and loadParkingName, which both send mParkingId.
        mParkingId = getIntent().getLongExtra("PARKING_ID", -1L);
    }

    private void fillForm() {
        // The stored name replaces this when editing, but constructParam always sends this fixed
        // name, whatever the field shows.
        mRuleNameEditText.setText("自定义收费规则");
        if (mIsModify) {
            loadFee();
        } else {
            loadParkingName();
            mContactsNameEditText.setText(UserHelper.getInstance().getUserName());
            mContactsPhoneEditText.setText(UserHelper.getInstance().getMobile());
        }
    }

    private void bindListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRuleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contains check keeps the key listed once, however often the button is
                // pressed.
                if (!mAllowedFileNames.contains(ImageType.PARKING_CUSTOM_FEE.getPath())) {
                    mAllowedFileNames.add(ImageType.PARKING_CUSTOM_FEE.getPath());
                }
                mPhotoPicker.showChooser(ImageType.PARKING_CUSTOM_FEE.getPath(), mRuleImageView);
            }
        });

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSubmit();
            }
        });
    }


    public void loadFee() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("parkingId", mParkingId);
        new GetCustomFeeTask(this) {
            @Override
            protected void onResultReady(TaskResult<ParkingCustomFee> result) {
                super.onResultReady(result);
                // Null content leaves the default rule name and empty contact fields, since user
                // defaults are filled only for a new rule.
                if (result.getContent() != null) {
                    mParkingCustomFee = result.getContent();
                    showFee();
                }
            }
        }.executeWithParams(params);
    }

    private void showFee() {
        mRuleNameEditText.setText(mParkingCustomFee.getRuleName());
        mContactsNameEditText.setText(mParkingCustomFee.getContacterName());
        mContactsPhoneEditText.setText(mParkingCustomFee.getContacterMobile());
        mRuleDescriptionEditText.setText(mParkingCustomFee.getDescription());
        loadFeeImage(mParkingCustomFee);
    }

    private void loadFeeImage(ParkingCustomFee care) {
        String imageUrl = care.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageDisplayHelper.loadImage(imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    LogUtil.logDebug("onLoadingStarted");
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    LogUtil.logDebug("onLoadingFailed");
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The downloaded bitmap is re-saved to a cache file at quality 100. This lets
                    // submit send it as a file even when the user takes no new picture.
                    File file = CacheFiles.getCacheFile(ParkingCustomFeeSetingActivity.this, "CustomFee.jpg");
                    mImagePath = file.getAbsolutePath();
                    ImageUtils.saveBitmap(bitmap, mImagePath, 100);
                    String toFilePath = "file://" + mImagePath;
                    // The tag "not_default" marks the view as holding a real rule picture;
                    // isDefaultImage reads it.
                    mRuleImageView.setTag("not_default");
                    ImageDisplayHelper.displayImage(toFilePath, mRuleImageView);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    LogUtil.logDebug("onLoadingCancelled");
                }
            });
        }
    }

    private void loadParkingName() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", mParkingId);
        new GetParkDetailTask(this) {
            @Override
            protected void onResultReady(TaskResult<ParkingLotInfo> result) {
                super.onResultReady(result);
                ParkingLotInfo bean = result.getContent();
                if (bean != null) {
                    mParkingNameEditText.setText(bean.getParkingName());
                }
            }

            @Override
            protected void onError(ErrorCode errorCode) {
                super.onError(errorCode);
            }
        }.executeWithParams(params);
    }

    @Override
    protected boolean verify() {
        String phone = mContactsPhoneEditText.getText().toString();
        // Checks run in order: phone, then rule content, then the base checks. Any failure returns
        // false, and only the base checks can return true.
        if (validatePhone(mContactsPhoneEditText, phone)) {
            if (!hasRuleInfo()) {
                Toast.makeText(ParkingCustomFeeSetingActivity.this, R.string.parking_custom_fee_post_hint, Toast.LENGTH_SHORT).show();
            } else {
                return super.verify();
            }
        }
        return false;
    }

    private boolean hasRuleInfo() {
        // Passes when either a description is entered or the image tag marks a real picture. For
        // example, a blank description with a downloaded image passes.
        return !TextUtils.isEmpty(mRuleDescriptionEditText.getText().toString())
                || !isDefaultImage(mRuleImageView);
    }

    private boolean isDefaultImage(ImageView view) {
        // Any tag other than "not_default", including no tag, counts as default. A null view
        // counts as non-default.
        return view != null && !"not_default".equals(view.getTag());
    }

    private boolean validatePhone(EditText editText, String phoneStr) {
        // Full-width characters are converted to half-width only for these checks; constructParam
        // sends the raw field text.
        phoneStr = RegexUtils.toHalfWidth(phoneStr);
        if (TextUtils.isEmpty(phoneStr)) {
            editText.setError(getString(R.string.mobileNumNull));
            editText.requestFocus();
        } else {
            if (!RegexUtils.isMobile(phoneStr)) {
                editText.setError(getString(R.string.mobileNumError));
                editText.requestFocus();
            } else {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onSubmit() {
        super.onSubmit();
        // The cast holds because constructParam builds a HashMap.
        HashMap<String, Object> params = (HashMap<String, Object>) constructParam();
        List<UploadItem> requests = new ArrayList<>();
        requests.add(new UploadItem(params, new AddCustomFeeRuleTask(this)));
        // The "file" key is present only when constructParam found an existing picture file, and
        // it chooses between the upload path and the plain request.
        if (params.containsKey("file")) {
            new MultiUploadTask(this, requests) {
                @Override
                public void onError(Object data) {
                    handleUploadFailure((List<UploadItem>) data);
                }

                @Override
                public void onSuccess(Object data) {
                    handleUploadSuccess((List<UploadItem>) data);
                }

                public void handleUploadSuccess(List<UploadItem> results) {
                    Toast.makeText(ParkingCustomFeeSetingActivity.this, R.string.submit_succeed, Toast.LENGTH_SHORT).show();
                    finishWithResult();
                }

                public void handleUploadFailure(List<UploadItem> results) {
                    ParkingCustomFeeSetingActivity.this.showToast(R.string.upload_picture_failed);
                }
            };
        } else {
            new AddFeeRuleWithoutFileTask(this) {
                @Override
                public String getRemoteServiceAPIUrl() {
                    Session session = SessionManager.getInstance().getSession();
                    // Adds the session id and token as query parameters. getSession must return a
                    // session here, or this line throws NullPointerException.
                    return super.getRemoteServiceAPIUrl() + "?sid=" + session.getId() + "&st=" + session.getToken();
                }

                @Override
                protected void onResultReady(TaskResult<Void> result) {
                    super.onResultReady(result);
                    Toast.makeText(ParkingCustomFeeSetingActivity.this, R.string.submit_succeed, Toast.LENGTH_SHORT).show();
                    finishWithResult();
                }
            }.executeWithParams(params);
        }
    }

    private void finishWithResult() {
        // Hands the starting intent back unchanged as the result data.
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    protected Map<String, Object> constructParam() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("parkingId", mParkingId);
        params.put("ruleName", "自定义收费规则");
        params.put("contacterName", mContactsNameEditText.getText().toString());
        params.put("contacterMobile", mContactsPhoneEditText.getText().toString());
        params.put("description", mRuleDescriptionEditText.getText().toString());
        // A matching picture from the chooser's cache wins. Otherwise the saved download in
        // mImagePath is used, and if neither file exists no file is sent.
        File file = findFeeImageFile();
        if (file != null && file.exists()) {
            params.put("file", file);
        } else if (!TextUtils.isEmpty(mImagePath)) {
            file = new File(mImagePath);
            if (file.exists()) {
                params.put("file", file);
            }
        }
        return params;
    }

    private File[] getCacheFiles() {
        return FileUtils.listFiles(PictureHelper.getMyCacheFolder());
    }

    private File findFeeImageFile() {
        File[] files = getCacheFiles();
        if (files != null) {
            for (File file : files) {
                // The name is split on "&" and the second piece is used as the type key; a name
                // with no "&" gives one piece and is skipped.
                String[] frags = file.getName().split("&");
                if (frags.length > 1) {
                    SystemDefinedUploadFileType type = SystemDefinedUploadFileType.fromFilePath(frags[1]);
                    // All three must hold: the take-photo button registered the key, the key maps
                    // to a known upload type, and that type is PARKING_PHOTO_CUSTOM_FEE. The first
                    // such file in listing order is returned.
                    if (mAllowedFileNames.contains(frags[1])
                            && type != null
                            && type.name().equals(SystemDefinedUploadFileType.PARKING_PHOTO_CUSTOM_FEE.name())) {
                        return file;
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results for request codes 127, 128 and 129 go to PictureHelper; other codes get only
            // the base handling.
            case 128:
            case 127:
            case 129: {
                PictureHelper.handleResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The picker is reset before the base class tears down the activity.
        mPhotoPicker.reset();
        super.onDestroy();
    }
}
