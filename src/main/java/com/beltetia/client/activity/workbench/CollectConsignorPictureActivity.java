/*
 * Collects four consignor photos, uploads them, and then marks the work task item as finished.
 * setupView reads the intent extras, empties the work image cache and calls loadAuthInfo, which
 * displays any photos the server already holds. Tapping an image opens a gallery or camera chooser
 * and records that picture's path in pendingPicturePaths. The save button checks that each of the
 * four types is covered by either a newly picked cache file or an existing server icon. It then
 * uploads the figure photo first and the remaining files one per request, and finally calls
 * reportTaskResult; uploadFinished lets a later save skip straight to reporting.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.httptask.task.BaseTask;
import com.solnorix.httptask.task.HttpTask;
import com.solnorix.httptask.task.TaskResult;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.login.SessionManager;
import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.proxy.host.HostProvider;
import com.solnorix.utils.collections.thirdparty.Joiner;
import com.solnorix.utils.io.thirdparty.FileCleaner;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.bean.ImageType;
import com.beltetia.client.bean.workbench.ConsignorAuthInfo;
import com.beltetia.client.domain.Domain;
import com.beltetia.client.host.BusinessLine;
import com.beltetia.client.task2.ConsignorPicUploadTask;
import com.beltetia.client.task2.VehicleImageUploadTask;
import com.beltetia.client.task.workbench.ConsignorAuthInfoTask;
import com.beltetia.client.util2.ActionClickListener;
import com.beltetia.client.util2.FileUtils;
import com.beltetia.client.util2.SystemDefinedUploadFileType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectConsignorPictureActivity extends AdminBaseActivity {
    @Bind(R.id.img_head)
    ImageView mImgHead;
    @Bind(R.id.img_business_card)
    ImageView mImgBusinessCard;
    @Bind(R.id.img_id_card)
    ImageView mImgIdCard;
    @Bind(R.id.img_shop)
    ImageView mImgShop;

    /**
     * Options shared by every displayImage call on this screen; a radius of 0 means the loaded
     * bitmaps keep square corners.
     */
    private static DisplayImageOptions photoDisplayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.icon_photo) // resource or drawable，空uri时使用的图片。
            .showImageOnFail(R.drawable.icon_photodamage) // resource or drawable，设置无法加载时使用的图片。
            .displayer(new RoundedBitmapDisplayer(0)) // 设置图片的圆角。这个动作在图片被加载到内存后发生。
            .build();

    /**
     * Crop and output settings reused for every pick; refreshUri and configureCrop overwrite them
     * before each gallery or camera launch.
     */
    private SelectPictureParams pictureParams;
    /**
     * Keys are ImageType paths the user chose a source for in this session, and the values just
     * repeat the keys. buildUploadParams only uploads cache files whose path part is one of these
     * keys.
     */
    private final HashMap<String, Object> pendingPicturePaths = new HashMap<>();
    /**
     * Kept in a field so the progress dialog's close button can cancel the request that is
     * currently running in the sequential upload.
     */
    private VehicleImageUploadTask uploadTask;
    private int domainId;
    private long userId;
    private String workOrderId;
    /**
     * Filled by buildUploadParams when a consignor_figure.jpg cache file is found; a non-null
     * value makes uploadFigureThenPictures send that file separately before the others.
     */
    private HashMap<String, Object> figureUploadParams;
    private long serviceQuotaId;
    /**
     * Set only after every queued file uploaded; from then on, save only retries reportTaskResult
     * instead of uploading again.
     */
    private boolean uploadFinished;
    /**
     * Stays null until loadAuthInfo succeeds, which is why onRightBtnClick wraps its icon loop in
     * a try/catch.
     */
    private ConsignorAuthInfo authInfo;
    private String taskId;

    @Override
    protected int getTitleResourceId() {
        return R.string.conllection_picture;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.collect_consignor_picture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupView() {
        pictureParams = new SelectPictureParams(this);
        // The workImagePath folder is emptied each time the screen is set up; a failure to clean
        // it is only logged.
        File cacheFolder = new File(
                PictureHelper.IMAGE_CACHE_FOLDER + File.separator + "workImagePath");
        // Missing extras fall back to Domain.WLQQ's code for the domain, -1 for userId and
        // serviceQuotaId, and null for the two strings.
        domainId = getIntent().getIntExtra("domain", Domain.WLQQ.getCode());
        userId = getIntent().getLongExtra("userId", -1);
        workOrderId = getIntent().getStringExtra("workOrderId");
        serviceQuotaId = getIntent().getLongExtra("serviceQuotaId", -1);
        taskId = getIntent().getStringExtra("taskId");
        if (cacheFolder != null && cacheFolder.exists()) {
            try {
                FileCleaner.cleanDirectory(cacheFolder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        super.setupView();
        // The image fields are null until this bind, so the photo_done placeholders below must
        // come after it.
        ButterKnife.bind(this);
        mTitleBarWidget.setRightBtnText(getString(R.string.save));
        mTitleBarWidget.setRightBtnVisibility(View.VISIBLE);
        mTitleBarWidget.setRightBtnTextColor(getResources().getColor(R.color.color_222222));
        // For an item already marked finished, all four slots show photo_done; showIcons later
        // replaces any slot whose server photo URL loads.
        if (getIntent().getBooleanExtra("finish", false)) {
            mImgHead.setImageResource(R.drawable.photo_done);
            mImgIdCard.setImageResource(R.drawable.photo_done);
            mImgBusinessCard.setImageResource(R.drawable.photo_done);
            mImgShop.setImageResource(R.drawable.photo_done);
        }
        loadAuthInfo();
    }

    /**
     * Requests the consignor's stored photos for the four upload types, joined with commas, e.g.
     * "FIGURE,IDENTITY_CARD,CONTRACT_SCAN_FILE,ORGANIZATION_IDENTIFICATION_CODE". On success it
     * stores the result and displays it; an error leaves authInfo null.
     */
    private void loadAuthInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("domainId", domainId);
        String[] string = {SystemDefinedUploadFileType.FIGURE.name(),
                SystemDefinedUploadFileType.IDENTITY_CARD.name(),
                SystemDefinedUploadFileType.CONTRACT_SCAN_FILE.name(),
                SystemDefinedUploadFileType.ORGANIZATION_IDENTIFICATION_CODE.name()};
        params.put("types", Joiner.on(",").join(string));
        new ConsignorAuthInfoTask(this) {
            @Override
            protected void onSucceed(ConsignorAuthInfo consignorAuthInfo) {
                handleAuthInfo(consignorAuthInfo);
            }

            // super.onSucceed runs first to keep the base task's success handling. authInfo is
            // assigned before showIcons because showIcons reads the field.
            protected void handleAuthInfo(ConsignorAuthInfo consignorAuthInfo) {
                super.onSucceed(consignorAuthInfo);
                authInfo = consignorAuthInfo;
                showIcons();
            }

            @Override
            protected void onError() {
                super.onError();
            }
        }.execute(new HttpTask(params));
    }

    /**
     * Each icon with a non-empty photoUrl goes to the slot for its type: FIGURE to head,
     * IDENTITY_CARD to ID card, CONTRACT_SCAN_FILE to business card, and
     * ORGANIZATION_IDENTIFICATION_CODE to shop. Icons with other types are ignored. This is only
     * called after authInfo has been set.
     */
    private void showIcons() {
        for (ConsignorAuthInfo.Icon icon : authInfo.icons) {
            if (!TextUtils.isEmpty(icon.photoUrl)) {
                if (SystemDefinedUploadFileType.FIGURE.name().equals(icon.type)) {
                    WuliuImageLoader.getInstance().displayImage(icon.photoUrl, mImgHead,
                            photoDisplayOptions);
                }
                if (SystemDefinedUploadFileType.IDENTITY_CARD.name().equals(icon.type)) {
                    WuliuImageLoader.getInstance().displayImage(icon.photoUrl, mImgIdCard,
                            photoDisplayOptions);
                }
                if (SystemDefinedUploadFileType.CONTRACT_SCAN_FILE.name().equals(icon.type)) {
                    WuliuImageLoader.getInstance().displayImage(icon.photoUrl, mImgBusinessCard,
                            photoDisplayOptions);
                }
                if (SystemDefinedUploadFileType.ORGANIZATION_IDENTIFICATION_CODE.name()
                        .equals(icon.type)) {
                    WuliuImageLoader.getInstance().displayImage(icon.photoUrl, mImgShop,
                            photoDisplayOptions);
                }
            }
        }
    }


    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Each slot opens the chooser with its own ImageType, whose path names the picture file
        // and decides the crop ratio.
        mImgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureChooser(ImageType.CONSIGNOR_HEAD_PICTURE, mImgHead);
            }
        });
        mImgIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureChooser(ImageType.ID, mImgIdCard);
            }
        });
        mImgBusinessCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureChooser(ImageType.CARD, mImgBusinessCard);
            }
        });
        mImgShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPictureChooser(ImageType.SHOP, mImgShop);
            }
        });
    }

    @Override
    public void onRightBtnClick(View btn) {
        super.onRightBtnClick(btn);
        // After a completed upload, a failed report can be retried here without sending the
        // pictures again.
        if (uploadFinished) {
            reportTaskResult();
        } else {
            // Each flag becomes true if the type appears in a newly picked cache file or among the
            // server icons. For example, if only the ID card was picked and the server already has
            // the other three photos, all four flags are true and just the ID card is uploaded.
            boolean figureUpload = false;
            boolean identityCardUpload = false;
            boolean contractScanFileUpload = false;
            boolean orgUpload = false;
            // buildUploadParams rescans the cache folder on every call and reassigns
            // figureUploadParams; this method calls it up to three times.
            for (Map<String, Object> uploadParams : buildUploadParams()) {
                if (uploadParams.get("type").equals(SystemDefinedUploadFileType.FIGURE.name())) {
                    figureUpload = true;
                }
                if (uploadParams.get("type").equals(SystemDefinedUploadFileType.IDENTITY_CARD.name())) {
                    identityCardUpload = true;
                }
                if (uploadParams.get("type").equals(SystemDefinedUploadFileType.CONTRACT_SCAN_FILE.name())) {
                    contractScanFileUpload = true;
                }
                if (uploadParams.get("type").equals(SystemDefinedUploadFileType.ORGANIZATION_IDENTIFICATION_CODE.name())) {
                    orgUpload = true;
                }
            }
            // authInfo is null when loadAuthInfo has not succeeded; the exception is logged and
            // only the picked files count toward the four flags.
            try {
                for (ConsignorAuthInfo.Icon icon : authInfo.icons) {
                    if (SystemDefinedUploadFileType.FIGURE.name().equals(icon.type)) {
                        figureUpload = true;
                    }
                    if (SystemDefinedUploadFileType.IDENTITY_CARD.name().equals(icon.type)) {
                        identityCardUpload = true;
                    }
                    if (SystemDefinedUploadFileType.CONTRACT_SCAN_FILE.name().equals(icon.type)) {
                        contractScanFileUpload = true;
                    }
                    if (SystemDefinedUploadFileType.ORGANIZATION_IDENTIFICATION_CODE.name()
                            .equals(icon.type)) {
                        orgUpload = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (figureUpload && identityCardUpload && contractScanFileUpload && orgUpload) {
                // All four types already exist on the server and nothing new was picked, so the
                // task is reported without uploading.
                if (buildUploadParams().isEmpty()) {
                    reportTaskResult();
                } else {
                    // Passing true shows the progress dialogs during the uploads.
                    uploadFigureThenPictures(buildUploadParams(), true);
                }
            } else {
                // At least one of the four types has neither a new picture nor a server photo.
                Toast.makeText(this, R.string.collect_picture_hint, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Item 0 opens the gallery and item 1 the camera. The path is recorded before launching, so a
     * cancelled pick stays in pendingPicturePaths, but buildUploadParams still needs a matching
     * cache file before anything is uploaded.
     */
    private void showPictureChooser(final ImageType type, final ImageView imageView) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose);
        builder.setItems(
                new String[] {
                    getString(R.string.browse), getString(R.string.takePic)
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pendingPicturePaths.put(
                                type.getPath(), type.getPath());
                        if (which == 0) {
                            launchGallery(type.getPath(), imageView);
                        } else {
                            launchCamera(type.getPath(), imageView);
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Refreshes the output URI for this path and sets the crop ratio before starting the camera;
     * the result comes back through onActivityResult with request code 128.
     */
    private void launchCamera(String path, ImageView imageView) {
        pictureParams.refreshUri(path);
        configureCrop(path);
        // 128: camera request code
        startActivityForResult(PictureHelper.buildCameraIntent(this, pictureParams, imageView), 128);
    }

    /**
     * Same setup as launchCamera, but the result comes back with request code 127.
     */
    private void launchGallery(String path, ImageView imageView) {
        pictureParams.refreshUri(path);
        configureCrop(path);
        // 127: gallery request code
        startActivityForResult(PictureHelper.buildGalleryIntent(this, pictureParams, imageView), 127);
    }

    /**
     * The consignor head picture is forced to a 1:1 crop; every other type passes aspect 0:0 to
     * PictureHelper.
     */
    private void configureCrop(String path) {
        if (ImageType.CONSIGNOR_HEAD_PICTURE.getPath().equals(path)) {
            pictureParams.aspectX = 1;
            pictureParams.aspectY = 1;
        } else {
            pictureParams.aspectX = 0;
            pictureParams.aspectY = 0;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here without calling the base class's
        // onActivityResult.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The three picture request codes are handed to PictureHelper.handleResult; other codes
        // fall through to the base class only.
        switch (requestCode) {
            case 127:
            case 128:
            case 129:
                PictureHelper.handleResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // PictureHelper is reset through its static reset before the base class teardown runs.
        PictureHelper.reset();
        super.onDestroy();
    }

    /**
     * File names are split on "&" and the second part is the picture path; for example,
     * "x&consignor_figure.jpg" gives "consignor_figure.jpg". A file is skipped if its name has no
     * "&", if fromFilePath returns null for the path, or if the path was not chosen in this
     * session. Each kept file adds a map of its type, the file, userId, domainId, workOrderId and
     * serviceQuotaId, in listing order.
     */
    private List<Map<String, Object>> buildUploadParams() {
        List<Map<String, Object>> uploadParams = new ArrayList<>();
        File[] cacheFiles = listCacheFiles();
        // A null listing is treated as an empty folder, which gives an empty list.
        if (cacheFiles != null) {
            for (File file : cacheFiles) {
                String[] args = file.getName().split("&");
                if (args.length > 1) {
                    Map<String, Object> params = new HashMap<>();
                    SystemDefinedUploadFileType type = SystemDefinedUploadFileType
                            .fromFilePath(args[1]);
                    if (pendingPicturePaths.keySet().contains(args[1]) && type != null) {
                        // The figure file is also saved under the FIGURE type and the
                        // multipartFile key for ConsignorPicUploadTask. It still stays in the
                        // returned list with the type fromFilePath gave it.
                        if ("consignor_figure.jpg".equals(args[1])) {
                            HashMap<String, Object> figureParams = new HashMap<>();
                            figureParams.put("type", SystemDefinedUploadFileType.FIGURE.name());
                            figureParams.put("multipartFile", file);
                            figureUploadParams = figureParams;
                        }
                        params.put("type", type.name());
                        params.put("file", file);
                        params.put("userId", userId);
                        params.put("domainId", domainId);
                        params.put("workOrderId", workOrderId);
                        params.put("serviceQuotaId", serviceQuotaId);
                        uploadParams.add(params);
                    }
                }
            }
        }
        return uploadParams;
    }

    private File[] listCacheFiles() {
        return FileUtils.listFiles(PictureHelper.getMyCacheFolder());
    }


    /**
     * Uploads the list one entry per request, in order, to url on the CPM host. The inherited
     * retryCount is the index: each result advances it and sends the next entry. An empty list
     * does nothing at all, including no report.
     */
    public void uploadPictures(final String url, final List<Map<String, Object>> files, final boolean showProgress) {
        if (files.size() > 0) {
            uploadTask = new VehicleImageUploadTask(this, createUploadDialog(this, showProgress)) {

                @Override
                public String getRemoteServiceAPIUrl() {
                    return url;
                }

                @Override
                protected HostProvider.HostType getHostType() {
                    return BusinessLine.CPM;
                }

                @Override
                public BaseTask<Void> executeWithParams(Map<String, Object> params) {
                    // While the index is in range, the passed params are replaced; for example,
                    // with 3 files and retryCount 1, files.get(1) is sent.
                    if (retryCount < files.size()) {
                        params = files.get(retryCount);
                    }
                    // A CONSIGNOR_FIGURE entry is stepped over. For example, [CONSIGNOR_FIGURE,
                    // ID] at index 0 moves to 1 and sends the ID entry. If the skipped entry was
                    // the last one, onResultReady(null) advances the index past the end again and
                    // runs the completion branch.
                    if (params != null && String.valueOf(params.get("type")).equals(SystemDefinedUploadFileType.CONSIGNOR_FIGURE.name())) {
                        retryCount = retryCount + 1;
                        if (retryCount < files.size()) {
                            params = files.get(retryCount);
                        } else {
                            onResultReady(null);
                            return null;
                        }
                    }
                    return super.executeWithParams(params);
                }

                @Override
                protected void onStart() {
                    super.onStart();
                }

                @Override
                protected boolean isShowProgressDialog() {
                    return false;
                }

                @Override
                protected void onResultReady(TaskResult<Void> voidTaskResult) {
                    // The empty map passed to executeWithParams is only a placeholder;
                    // executeWithParams swaps in files.get(retryCount).
                    retryCount = retryCount + 1;
                    if (retryCount < files.size()) {
                        executeWithParams(new HashMap<String, Object>());
                    } else {
                        // 上传完成
                        try {
                            // The picture cache is deleted once everything is sent; a failure here
                            // is only logged, and the upload still counts as finished.
                            File cacheFolder = new File(PictureHelper.getMyCacheFolder());
                            if (cacheFolder != null && cacheFolder.exists()) {
                                FileCleaner.deleteDirectory(cacheFolder);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Set before reportTaskResult so that, if reporting fails, the next save
                        // only reports.
                        uploadFinished = true;
                        Toast.makeText(CollectConsignorPictureActivity.this, getString(R.string.upload_suc), Toast.LENGTH_SHORT).show();
                        reportTaskResult();
                    }
                }

                // An error ends the chain, and uploadFinished stays false, so the next save
                // rebuilds the list and starts from the first entry.
                @Override
                protected void onError() {
                    super.onError();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(CollectConsignorPictureActivity.this, getString(R.string.upload_picture_failed), Toast.LENGTH_SHORT).show();
                }
            };

            // Sends the first entry; onResultReady drives the rest.
            if (!files.isEmpty()) {
                uploadTask.executeWithParams(files.get(0));
            }
        }
    }

    /**
     * When a figure file was found, it is uploaded first; uploadPictures runs only if that upload
     * succeeds, and a failure shows a toast and stops. Without a figure file, the remaining
     * pictures are uploaded directly.
     */
    public void uploadFigureThenPictures(final List<Map<String, Object>> files, final boolean showProgress) {
        if (figureUploadParams != null) {
            new ConsignorPicUploadTask(this, createUploadDialog(this, showProgress)) {
                @Override
                protected void onSucceed(Void aVoid) {
                    handleFigureUploaded(aVoid);
                }

                protected void handleFigureUploaded(Void aVoid) {
                    super.onSucceed(aVoid);
                    // This task's dialog is closed before uploadPictures creates and shows its
                    // own.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    uploadPictures("/cpm/mobile/upload-photo", files, showProgress);
                }

                @Override
                protected void onError() {
                    super.onError();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(CollectConsignorPictureActivity.this, getString(R.string.upload_picture_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public String getRemoteServiceAPIUrl() {
                    // Appends the session as query parameters, giving the base URL followed by
                    // "?sid=" plus the session id and "&st=" plus the token.
                    return super.getRemoteServiceAPIUrl() + "?sid=" + SessionManager.getInstance().getSession().getId()
                            + "&st=" + SessionManager.getInstance().getSession().getToken();
                }
            }.execute(new HttpTask(figureUploadParams));
        } else {
            uploadPictures("/cpm/mobile/upload-photo", files, showProgress);
        }
    }

    /**
     * Confirms the task item, sending serviceQuotaId as taskItemId together with taskId. Success
     * returns RESULT_OK and closes the screen. Failure only shows a toast and keeps the screen
     * open for another save.
     */
    private void reportTaskResult() {
        ConsignorTaskActions consignorTaskActions = new ConsignorTaskActions();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("taskItemId", serviceQuotaId);
        param.put("taskId", taskId);
        consignorTaskActions.confirmFinishTaskItem(
                this, param, new ConsignorTaskActions.ResultCallback() {
                    @Override
                    public void onSuccess() {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        Toast.makeText(CollectConsignorPictureActivity.this, R.string.report_task_result_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 创建上传进度对话框
     *
     * @return progress dialog
     */
    protected ProgressDialog createUploadDialog(Activity context, boolean show) {
        // Horizontal style with a maximum of 100, and the back key cannot dismiss it. The close
        // button cancels uploadTask's current request, and the null check covers the case before
        // uploadPictures has created any task.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(context.getString(R.string.waiting));
        progressDialog.setMessage(context.getString(R.string.uploadingPictureTip));
        progressDialog.setIcon(android.R.drawable.ic_dialog_alert);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setButton(context.getString(R.string.close), new ActionClickListener() {

            @Override
            protected void onAction(DialogInterface dialog, int which) {
                if (uploadTask != null) {
                    uploadTask.cancelCurTask();
                }
            }
        });
        // With show false the dialog is returned unshown; callers only dismiss it when isShowing
        // is true.
        if (show) {
            progressDialog.show();
        }
        return progressDialog;
    }
}
