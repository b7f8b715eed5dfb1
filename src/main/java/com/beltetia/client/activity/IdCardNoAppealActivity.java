/*
 * Collects an appeal about an ID number for a user. The phone, name and ID number arrive as intent
 * extras and are only displayed. The user picks two photos, one of the ID card and one of the card
 * held in hand, from the gallery or the camera. Results come back through onActivityResult to
 * PictureHelper, then to mPictureHandler and onPictureSuccess, which keeps one upload entry per
 * photo in mPictureFileList. Submitting validates the reason text and the photo count, hands the
 * list to FileUploader if any entry is not yet uploaded, and finally posts the picture results
 * with the appeal fields through IcnoComplaintAuthTask, finishing with RESULT_OK.
 */
package com.beltetia.client.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.admin.commons.f.FileUploader;
import com.solnorix.picture.PictureHandler;
import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.thirdparty.FileUtils;
import com.solnorix.utils.collections.CollectionUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.agent_information.view.ColoredTextUtils;
import com.beltetia.client.bean.UcUploadFileBean;
import com.beltetia.client.bean.UcUploadFileType;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.helper.ImageDisplayHelper;
import com.beltetia.client.user.UserHelper;
import com.beltetia.client.task2.IcnoComplaintAuthTask;
import com.beltetia.client.util2.UriUtils;
import com.beltetia.client.util2.MapBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class IdCardNoAppealActivity extends AdminBaseActivity {
    /**
     * validate requires exactly this many entries in mPictureFileList, one for each photo slot.
     */
    private static final int SUBMIT_PIC_COUNT = 2;
    private static final String INTENT_PARAM_USER_ID = "userId";
    private static final String INTENT_PARAM_PHONE = "phone";
    private static final String INTENT_PARAM_NAME = "name";
    private static final String INTENT_PARAM_ID_NO = "idNo";
    private static final String FILE_HEAD = "file://";
    /**
     * Subfolder name passed to refreshUri for each selection; clearCacheFile deletes the folder of
     * the same name under PictureHelper.IMAGE_CACHE_FOLDER.
     */
    private static final String IMAGE_PATH = "image";
    /**
     * Base names of the two photo slots. They become "<name>.jpg" in refreshUri and are matched
     * again with contains() in onPictureSuccess and addFile2List, so neither may be a substring of
     * the other.
     */
    private static final String ID_CARD_FILENAME = "selfIdCard";
    private static final String ID_CARD_IN_HAND_FILENAME = "idCardInHand";

    /**
     * Needs a Context, so it is built in setupView. A single instance serves both slots: each
     * selection rewrites its output uri, and the gallery path also rewrites its aspect ratio,
     * before launching.
     */
    private SelectPictureParams mCropParams = null;

    private long mUserId = 0;
    private String mPhoneStr = "";
    private String mNameStr = "";
    private String mIdNoStr = "";
    /**
     * Filled by validate and read by uploadInfos, so validate must run before any submission,
     * which submitInfo ensures.
     */
    private String mReasonStr;

    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_id_no)
    TextView mTvIdNo;
    @Bind(R.id.iv_id_card)
    ImageView mIvIdCard;
    @Bind(R.id.iv_id_card_in_hand)
    ImageView mIvIdCardInHand;
    @Bind(R.id.et_appeal_reason)
    EditText mEtAppealReason;
    @Bind(R.id.tv_submit)
    TextView mTvSubmit;

    /**
     * At most one entry per photo slot, because addFile2List replaces an existing entry for the
     * same slot; submission needs exactly SUBMIT_PIC_COUNT entries.
     */
    private final List<UcUploadFileBean> mPictureFileList = new ArrayList<UcUploadFileBean>();

    /**
     * PictureHelper.handleResult drives these callbacks. A cropped photo and a compressed photo
     * both end in onPictureSuccess. handleIntent lets the helper start follow-up activities
     * through this activity, so their results also come back to onActivityResult.
     */
    private final PictureHandler mPictureHandler = new PictureHandler() {

        @Override
        public void onPhotoCropped(Uri uri, String url) {

            onPictureSuccess(uri, url);
        }

        @Override
        public void onCompressed(Uri uri, String url) {
            onPictureSuccess(uri, url);
        }

        @Override
        public void onCancel() {
            LogUtil.logDebug("onCancel");
        }

        @Override
        public void onFailed(String message) {
            showToast(R.string.can_not_load);
        }

        @Override
        public void handleIntent(Intent intent, int requestCode) {
            startActivityForResult(intent, requestCode);
        }

        @Override
        public SelectPictureParams getCropParams() {
            return mCropParams;
        }
    };

    /**
     * Stores the four values under the same keys that parseIntentExtrasData reads back.
     */
    public static void start(Activity activity, long userId, String phone, String name,
                             String idNo, int requestCode) {
        Intent intent = new Intent(activity, IdCardNoAppealActivity.class);
        intent.putExtra(INTENT_PARAM_USER_ID, userId);
        intent.putExtra(INTENT_PARAM_PHONE, phone);
        intent.putExtra(INTENT_PARAM_NAME, name);
        intent.putExtra(INTENT_PARAM_ID_NO, idNo);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        // Defaults to 0 when the extra is absent or is not stored as a long.
        mUserId = intent.getLongExtra(INTENT_PARAM_USER_ID, 0);
        // Router launches carry the user id as text.
        if (intent.getBooleanExtra("isRouter", false)) {
            try {
                // On a null or non-numeric string, the exception is printed and mUserId keeps the
                // value read just above.
                mUserId = Long.parseLong(intent.getStringExtra(INTENT_PARAM_USER_ID));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mPhoneStr = intent.getStringExtra(INTENT_PARAM_PHONE);
        mNameStr = intent.getStringExtra(INTENT_PARAM_NAME);
        mIdNoStr = intent.getStringExtra(INTENT_PARAM_ID_NO);
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.title_id_no_appeal;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_id_card_no_appeal;
    }

    @Override protected void setupView() {
        super.setupView();

        // Built before ButterKnife.bind; the picture callbacks read it through getCropParams.
        mCropParams = new SelectPictureParams(this);
        ButterKnife.bind(this);

        mTvPhone.setText(mPhoneStr);
        mTvName.setText(mNameStr);
        mTvIdNo.setText(mIdNoStr);

        // Both caches are cleared on each setupView, so photos left in the image folder from an
        // earlier visit are deleted.
        PictureHelper.clearCacheDir();
        clearCacheFile();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitInfo();
            }
        });

        mIvIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(ID_CARD_FILENAME, mIvIdCard);
            }
        });
        mIvIdCardInHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage(ID_CARD_IN_HAND_FILENAME, mIvIdCardInHand);
            }
        });
    }

    /**
     * If any entry has not finished uploading, the whole list goes to uploadPic and submission
     * continues from the uploader's onSuccess. Only when every entry is already marked uploaded is
     * uploadInfos called directly. For example, with two entries where the second has
     * hasUploadSuccess false, uploadPic runs once and the loop stops.
     */
    private void submitInfo() {
        if (!validate()) {
            return;
        }

        boolean hasUploadPic = true;
        for (UcUploadFileBean uploadFileBean : mPictureFileList) {
            if (!uploadFileBean.hasUploadSuccess) {
                hasUploadPic = false;
                uploadPic();
                break;
            }
        }
        if (hasUploadPic) {
            uploadInfos(mPictureFileList);
        }
    }

    private void selectImage(final String imageTypeString, final ImageView imageView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose);
        builder.setItems(new String[] {
                getString(R.string.browse), getString(R.string.takePic) },
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Item 0 is "browse", which opens the gallery; any other index opens the
                    // camera.
                    if (which == 0) {
                        browseGallery(imageTypeString, imageView);
                    } else {
                        takePhoto(imageTypeString, imageView);
                    }
                }
            });

        builder.create().show();
    }

    private void browseGallery(String imageType, ImageView imageView) {
        mCropParams.refreshUri(IMAGE_PATH, imageType + ".jpg");
        // The in-hand photo is cropped at 3:4 (portrait) and the ID card at 4:3 (landscape).
        if (ID_CARD_IN_HAND_FILENAME.equals(imageType)) {
            mCropParams.aspectX = 3;
            mCropParams.aspectY = 4;
        } else {
            mCropParams.aspectX = 4;
            mCropParams.aspectY = 3;
        }
        Intent intent = PictureHelper.buildGalleryIntent(this, mCropParams, imageView);
        // Request code 127 is one of the codes onActivityResult forwards to PictureHelper.
        startActivityForResult(intent, 127);
    }

    private void takePhoto(String imageType, ImageView imageView) {
        // Unlike browseGallery, this leaves aspectX and aspectY as they are, so whatever values
        // mCropParams already holds are used. Request code 128 is also forwarded in
        // onActivityResult.
        mCropParams.refreshUri(IMAGE_PATH, imageType + ".jpg");
        Intent intent = PictureHelper.buildCameraIntent(this, mCropParams, imageView);
        startActivityForResult(intent, 128);
    }

    private void uploadPic() {
        // On success, continues straight into uploadInfos with the list the uploader reports. On
        // error it only shows a toast, leaving the screen open so submit can be tapped again.
        new FileUploader<UcUploadFileBean>(this, mPictureFileList) {
            @Override
            public void onSuccess(List<UcUploadFileBean> ucUploadFileBeans) {

                uploadInfos(ucUploadFileBeans);
            }

            @Override
            public void onError(List<UcUploadFileBean> failFileList) {
                IdCardNoAppealActivity.this.showToast(R.string.upload_pic_fail);
            }
        };
    }

    private boolean validate() {

        // Stores the reason as a side effect, because uploadInfos sends mReasonStr and not the
        // current text of the field.
        mReasonStr = mEtAppealReason.getText().toString();
        // Rejected characters are checked before the photo count, so a bad reason is reported even
        // when photos are missing.
        if (ColoredTextUtils.containsInvalidChar(mReasonStr)) {

            showToast(getString(R.string.emoji_error_tips));
            return false;

        } else if(mPictureFileList.size() != SUBMIT_PIC_COUNT) {

            showToast(R.string.toast_pic_not_collected);
            return false;
        }

        return true;
    }

    private void uploadInfos(List<UcUploadFileBean> beans) {
        // An empty list ends the submission with no request and no message.
        if (CollectionUtils.isEmpty(beans)) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Builds the picture params from mPictureFileList, not from beans, which only gates on
        // emptiness. Each entry maps its paramKey, "picIdentity" or "picIdentityInHand", to its
        // upload result.
        for (UcUploadFileBean fileBean : mPictureFileList) {
            params.put(fileBean.paramKey, fileBean.result);
        }

        Map<String, Object> uploadParams = MapBuilder.of("applyerId", UserHelper.getInstance().getUserId())
            .put("applyerName", UserHelper.getInstance().getProfile().userName)
            .put("userId", mUserId)
            .put("domainId", Domain.WLQQ.getCode())
            .put("realname", mNameStr)
            .put("mobile", mPhoneStr)
            .put("icNo", mIdNoStr)
            .put("extra", mReasonStr)
            .put("appSource", "ADMINPORTAL").build();

        // putAll runs after the picture entries, so a fixed field would overwrite a picture key
        // with the same name.
        params.putAll(uploadParams);

        new IcnoComplaintAuthTask(this) {
            @Override
            protected void onSucceed(Void result) {
                super.onSucceed(result);
                // Only a successful request sets RESULT_OK before finishing; on failure the screen
                // stays open.
                IdCardNoAppealActivity.this.setResult(Activity.RESULT_OK);
                IdCardNoAppealActivity.this.finish();
            }
        }.execute(params);
    }

    /**
     * The slot is chosen by which base name the url contains, with the ID-card name tested first.
     * For example, a url ending in "idCardInHand.jpg" falls through to the second branch, shows in
     * mIvIdCardInHand and is stored under "picIdentityInHand". A url matching neither name is
     * ignored.
     */
    private void onPictureSuccess(Uri uri, String url) {
        String filePath = UriUtils.getPath(this, uri);
        if (url.contains(ID_CARD_FILENAME)) {
            ImageDisplayHelper.displayImage(FILE_HEAD + filePath, mIvIdCard);

            addFile2List(filePath, ID_CARD_FILENAME, UcUploadFileType.IDENTITY_CARD.name(), "picIdentity");
        } else if (url.contains(ID_CARD_IN_HAND_FILENAME)) {
            ImageDisplayHelper.displayImage(FILE_HEAD + filePath, mIvIdCardInHand);

            addFile2List(filePath, ID_CARD_IN_HAND_FILENAME, UcUploadFileType.IDENTITY_CARD_IN_HAND.name(), "picIdentityInHand"
            );
        }
    }

    /**
     * Removes at most one earlier entry whose file name contains fileName and then appends the new
     * one. Picking a photo again for the same slot therefore keeps a single entry, now at the end
     * of the list.
     */
    private void addFile2List(String filePath, String fileName, String typeString, String paramKey) {

        Iterator<UcUploadFileBean> iterator = mPictureFileList.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().file.getName().contains(fileName)) {
                iterator.remove();
                break;
            }
        }
        mPictureFileList.add(new UcUploadFileBean(Domain.WLQQ.getCode(),
            mUserId, new File(filePath), typeString, true, paramKey));
    }

    /**
     * Deletes the image subfolder under the PictureHelper cache. An IOException is printed and
     * ignored, so leaving the screen or setting it up is never blocked by a failed delete.
     */
    private void clearCacheFile() {
        File file = new File(PictureHelper.IMAGE_CACHE_FOLDER + File.separator + IMAGE_PATH);

        if (file.exists()) {
            try {
                FileUtils.delete(file);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK return without reaching PictureHelper or super, so a
        // cancelled pick changes nothing.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 127:
                case 128:
                case 129:
                    PictureHelper.handleResult(mPictureHandler, requestCode, resultCode, data);
                    break;
                default:
                    break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Routes the title-bar back action through onBackPressed, so both ways out clear the cache.
     */
    @Override protected void onBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        clearCacheFile();
        // Finishes without calling setResult, so the caller receives Activity.RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        PictureHelper.reset();
    }

    public enum AppealUserType {
        DRIVER,
        CONSIGNOR;
    }
}
