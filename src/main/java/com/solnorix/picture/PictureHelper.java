/*
 * Lets a user pick a picture from the gallery or camera, optionally crop it, and hands the
 * resulting file to a PictureHandler. Callers first store the activity, target ImageView and
 * SelectPictureParams in static fields through one of the build methods or setNecessaryParams.
 * They then launch the returned intent and pass the onActivityResult values to handleResult.
 * handleResult routes by request code: picked images are copied into the params uri, and camera
 * images are read where the camera wrote them. When cropping is on, the source is compressed and a
 * CropImageActivity intent is launched through the handler, whose result comes back with the crop
 * code. All state is static, so a second flow started before the first returns overwrites the
 * shared activity, view, params and output uri.
 */
package com.solnorix.picture;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnorix.compress.CompressCallback;
import com.solnorix.compress.PictureCompressor;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.track.Tracker;
import com.solnorix.picture.crop.CropImageActivity;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.io.StreamCloser;
import com.solnorix.utils.io.IoCloser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PictureHelper {

    public static final int REQUEST_CAMERA = 128;//拍照
    public static final int REQUEST_CROP = 127;//剪切    结果为-1是成功，0为取消
    /**
     * Request code used for gallery picks; with the fixed codes its result shares the crop branch
     * and then falls through to the camera branch.
     */
    public static final int REQUEST_PICK = 129;
    /**
     * Request code for the in-app CameraActivity flow, whose result Intent carries the file name
     * in its action.
     */
    public static final int REQUEST_CAMERA_NEW = 130;
    public static final String TAG = "CropHelper";
    public static final String TAG_IMAGE_VIEW_NOT_DEFAULT = "not_default";
    /**
     * Shared by every flow: set by the build methods and setNecessaryParams, read by handleResult
     * and the default handler, and cleared by reset.
     */
    public static Activity mActivity;
    public static ImageView sImageView;
    public static SelectPictureParams sSelectPictureParams;

    /**
     * Root folder on external storage; it is the starting value of MY_CACHE_FOLDER and the only
     * folder used by generateUri(String).
     */
    public static final String CACHE_FOLDER = Environment.getExternalStorageDirectory()
            + File.separator
            + "ExampleClientCache";
    public static final String IMAGE_CACHE_FOLDER = Environment.getExternalStorageDirectory()
            + File.separator
            + "ExampleImageCache";

    /**
     * Process id recorded when a camera flow or setNecessaryParams runs, and reported in tracking
     * events when mActivity is null; it stays -1 until then.
     */
    public static int sCurrentPid = -1;
    /**
     * Last uri made by generateOutputUri; onPhotoCropped and the default handler deliver this uri,
     * not the uri in the params.
     */
    private static Uri sOutputUri;

    /**
     * Shows the thumbnails drawable for empty or failed loads, with a corner radius of zero.
     */
    private static DisplayImageOptions sOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.thumbnails)
            .showImageOnFail(R.drawable.thumbnails) // resource or drawable
            .displayer(new RoundedBitmapDisplayer(0)).build();

    /**
     * Created at class load; handleResult replaces it with any non-null handler passed in, and
     * clearCacheDir sets it to null.
     */
    public static PictureHandler defaultCropHandler = getDefaultCropHandler();

    /**
     * Drops only the activity, view and params references; the handler, the custom request codes
     * and sOutputUri keep their values.
     */
    public static void reset() {
        sImageView = null;
        sSelectPictureParams = null;
        mActivity = null;
    }

    /**
     * The custom codes take effect only when all three are above zero; otherwise handleResult
     * matches the fixed REQUEST_ constants.
     */
    public static int CUSTOM_REQUEST_CROP = 0;
    public static int CUSTOM_REQUEST_CAMERA = 0;
    public static int CUSTOM_REQUEST_PICK = 0;

    public static void setCustomRequestCode(int cropRequestCode, int cameraRequestCode, int pickRequestCode) {
        CUSTOM_REQUEST_CROP = cropRequestCode;
        CUSTOM_REQUEST_CAMERA = cameraRequestCode;
        CUSTOM_REQUEST_PICK = pickRequestCode;
    }

    /**
     * Zeroing the codes sends handleResult back to the fixed REQUEST_ constants.
     */
    public static void resetCustomRequestCode() {
        CUSTOM_REQUEST_CROP = 0;
        CUSTOM_REQUEST_CAMERA = 0;
        CUSTOM_REQUEST_PICK = 0;
    }

    /**
     * Overwritten by buildUri, so later generateOutputUri, deleteOldPicture and clearCacheDir
     * calls work in the last folder that generateUri(dir, fileName) chose.
     */
    public static String MY_CACHE_FOLDER = CACHE_FOLDER;

    public static String getMyCacheFolder() {
        return MY_CACHE_FOLDER;
    }

    /**
     * The fileName argument reaches only setFileName, and the file name comes from the clock.
     * Example: dir "avatar" gives IMAGE_CACHE_FOLDER/avatar/image-1234.jpg, and null gives the
     * same name directly under IMAGE_CACHE_FOLDER.
     */
    public static Uri generateUri(String dir, String fileName) {
        setFileName(fileName);
        if ( dir == null) {
            return buildUri(IMAGE_CACHE_FOLDER);
        } else {
            return buildUri(IMAGE_CACHE_FOLDER + File.separator + dir);
        }
    }

    private static Uri buildUri(String folder) {
        // Side effect: this folder becomes the cache folder for all later output uris and
        // deletions.
        MY_CACHE_FOLDER = folder;
        File cacheDir = new File(folder);
        if (!cacheDir.exists()) {
            try {
                // mkdirs reports failure by returning false, which is not checked, so a uri is
                // returned even when the folder could not be made.
                cacheDir.mkdirs();
            } catch (Exception e) {
                LogUtil.logVerbose(TAG, "generateUri failed: " + MY_CACHE_FOLDER, e);
            }
        }
        // Names come from milliseconds, so two calls within the same millisecond return the same
        // uri.
        String fileName = String.format("image-%d.jpg", System.currentTimeMillis());
        return Uri.fromFile(cacheDir).buildUpon().appendPath(fileName).build();
    }

    private static void setFileName(String fileName) {
        // Currently a no-op.
    }

    /**
     * The returned uri always lies directly in CACHE_FOLDER, and MY_CACHE_FOLDER is left
     * unchanged. The folder argument only feeds a parent check and is appended without a
     * separator, so "/x" checks the parent of CACHE_FOLDER/x, which is CACHE_FOLDER.
     */
    public static Uri generateUri(String folder) {
        File cacheDir = new File(CACHE_FOLDER);
        if (!cacheDir.exists()) {
            try {
                cacheDir.mkdir();
            } catch (Exception e) {
                LogUtil.logVerbose(TAG, "generateUri failed: " + CACHE_FOLDER, e);
            }
        }
        File sameDir = new File(CACHE_FOLDER);
        if (!sameDir.exists()) {
            try {
                sameDir.mkdir();
            } catch (Exception e) {
                LogUtil.logVerbose(TAG, "generateUri failed: " + CACHE_FOLDER, e);
            }
        }

        if (!new File(CACHE_FOLDER + folder).getParentFile().exists()) {
            try {
                cacheDir.mkdir();
            } catch (Exception e) {
                LogUtil.logVerbose(TAG, "generateUri parentFile failed: " + CACHE_FOLDER, e);
            }
        }

        String fileName = String.format("image-%d.jpg", System.currentTimeMillis());
        return Uri.fromFile(cacheDir).buildUpon().appendPath(fileName).build();
    }

    /**
     * File.length returns 0 for a missing file, so both a missing and an empty file give false.
     */
    public static boolean isPhotoReallyCropped(Uri uri) {
        File photo = new File(uri.getPath());
        return photo.length() > 0;
    }

    /**
     * Files named by generateOutputUri look like "<millis>&<name>". For each such file, any other
     * file with the same name part that is newer makes it deletable, so only the
     * latest copy of each name stays. Example: "1000&head.jpg" is removed when "2000&head.jpg" was
     * written later. A file never deletes itself because its own time is not older.
     */
    private static void deleteOldPicture() {
        File cacheDir = new File(MY_CACHE_FOLDER);
        if (cacheDir.exists()) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                // A list view over the same array, walked as the inner loop so each file is
                // compared with every file, itself included.
                List<File> $files = Arrays.asList(files);
                for (File file : files) {
                    // Names without "&", such as the image-<millis>.jpg files from generateUri,
                    // split into one part and are never deleted here.
                    String[] time = file.getName().split("&");
                    if (time.length > 1) {
                        String pictureName = time[1];
                        for (File f : $files) {
                            String[] other = f.getName().split("&");
                            if (other.length > 1 && other[1].equals(pictureName)) {
                                // Equal modification times keep both files. A file already deleted
                                // reports 0, so it can no longer cause other files to be deleted.
                                if (file.lastModified() < f.lastModified()) {
                                    IoCloser.deleteQuietly(file);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the current default handler; the overload below also runs deleteOldPicture before
     * routing.
     */
    public static void handleResult(int requestCode, int resultCode, Intent data) {
        deleteOldPicture();
        handleResult(defaultCropHandler, requestCode, resultCode, data);
    }

    /**
     * True only when the path exists and the stream reports bytes available; a missing file, an
     * empty file or an IOException all give false.
     */
    private static boolean checkFile(String cropUri) {
        File file;
        FileInputStream fi = null;
        boolean result = false;
        try {
            file = new File(cropUri);
            if (file.exists()) {
                result = true;
                // result is set to true first and then replaced by the size check, so an exception
                // on open resets it to false in the catch.
                fi = new FileInputStream(cropUri);
                result = fi.available() > 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            StreamCloser.close(fi);
        }
        return result;
    }

    public static void handleResult(PictureHandler cropHandler, int requestCode, int resultCode,
                                    Intent data) {
        deleteOldPicture();
        if (cropHandler != null) {
            // A non-null handler becomes the default and stays in effect for later calls,
            // including the crop result that comes back later.
            defaultCropHandler = cropHandler;
        }
        if (defaultCropHandler == null) {
            defaultCropHandler = getDefaultCropHandler();
        }
        // Any result code other than these two is ignored without a callback.
        if (resultCode == Activity.RESULT_CANCELED) {
            defaultCropHandler.onCancel();
        } else if (resultCode == Activity.RESULT_OK) {
            SelectPictureParams selectPictureParams;
            // Params from the handler win; the static params set by the build methods are only the
            // fallback.
            if (defaultCropHandler.getCropParams() == null) {
                selectPictureParams = sSelectPictureParams;
            } else {
                selectPictureParams = defaultCropHandler.getCropParams();
            }
            if (selectPictureParams == null) {
                defaultCropHandler.onFailed("CropHandler's params is null");
                return;
            }
            // Custom codes: a pick result and a crop result share one path, and a camera result
            // has its own.
            if (CUSTOM_REQUEST_CROP > 0 && CUSTOM_REQUEST_CAMERA > 0 && CUSTOM_REQUEST_PICK > 0) {
                if (requestCode == CUSTOM_REQUEST_PICK || requestCode == CUSTOM_REQUEST_CROP) {
                    // Bytes already in the params uri mean the picture is in place, so it is
                    // delivered without copying or cropping again.
                    if (isPhotoReallyCropped(selectPictureParams.uri)) {
                        onPhotoCropped(defaultCropHandler, selectPictureParams);
                    } else {
                        Context context = selectPictureParams.context;
                        if (context == null) {
                            defaultCropHandler.onFailed("CropHandler's params is null");
                            return;
                        }
                        if (data != null && data.getData() != null) {
                            // The returned content uri is resolved to a file path and copied into
                            // the params uri, so the camera and pick paths both continue from the
                            // same file.
                            String filePath = CropPictureUtils.getSmartFilePath(context, data.getData());
                            if (CropPictureUtils.copyFile(filePath, selectPictureParams.uri.getPath())) {
                                if (selectPictureParams.enableCrop) {
                                    /* 检查文件是否存在或者文件大小是否为0 */
                                    if (checkFile(selectPictureParams.uri.getPath())) {
                                        // The return value is dropped; the crop activity is
                                        // started later from the compression callback through
                                        // defaultCropHandler.handleIntent.
                                        buildCropFromUriIntent(selectPictureParams, generateOutputUri(selectPictureParams), CUSTOM_REQUEST_CROP);
                                    } else {
                                        defaultCropHandler.onFailed("选择文件不存在或文件大小为0");
                                    }
                                } else {
                                    onPhotoCropped(defaultCropHandler, selectPictureParams);
                                }
                            } else {
                                defaultCropHandler.onFailed("Copy file to cached folder failed");
                            }
                        } else {
                            defaultCropHandler.onFailed("Returned data is null " + data);
                        }
                    }
                } else if (requestCode == CUSTOM_REQUEST_CAMERA) {
                    if (selectPictureParams.enableCrop) {
                        /* 检查文件是否存在或者文件大小是否为0 */
                        if (checkFile(selectPictureParams.uri.getPath())) {
                            buildCropFromUriIntent(selectPictureParams, generateOutputUri(selectPictureParams), CUSTOM_REQUEST_CROP);
                        } else {
                            defaultCropHandler.onFailed("选择文件不存在或文件大小为0");
                        }
                    } else {
                        onPhotoCropped(defaultCropHandler, selectPictureParams);
                    }
                }
            } else {
                // Fixed codes; a request code not listed here produces no callback at all.
                switch (requestCode) {
                    case REQUEST_CROP:
                    case REQUEST_PICK:
                        // Same early delivery as the custom branch, for example when the params
                        // uri already holds the copied or cropped picture.
                        if (isPhotoReallyCropped(selectPictureParams.uri)) {
                            onPhotoCropped(defaultCropHandler, selectPictureParams);
                            return;
                        }
                        Context context = selectPictureParams.context;
                        if (context == null) {
                            defaultCropHandler.onFailed("CropHandler's params is null");
                            return;
                        } else if (data != null && data.getData() != null) {
                            String filePath = CropPictureUtils.getSmartFilePath(context, data.getData());
                            if (!CropPictureUtils.copyFile(filePath, selectPictureParams.uri.getPath())) {
                                defaultCropHandler.onFailed("Copy file to cached folder failed");
                                return;
                            }
                        } else {
                            defaultCropHandler.onFailed("Returned data is null " + data);
                            return;
                        }
                        // falls through: the copied picture is handled like a camera result
                    case REQUEST_CAMERA:
                        if (selectPictureParams.enableCrop) {
                            /* 检查文件是否存在或者文件大小是否为0 */
                            if (checkFile(selectPictureParams.uri.getPath())) {
                                // The crop is requested with REQUEST_CROP, so its result returns
                                // to the first case of this switch.
                                buildCropFromUriIntent(selectPictureParams, generateOutputUri(selectPictureParams), REQUEST_CROP);
                            } else {
                                defaultCropHandler.onFailed("选择文件不存在或文件大小为0");
                            }
                        } else {
                            onPhotoCropped(defaultCropHandler, selectPictureParams);
                        }
                        break;
                    case REQUEST_CAMERA_NEW:
                        // A missing Intent is ignored without calling the handler.
                        if (data == null) {
                            return;
                        }
                        // The action string, when not empty, replaces the params file name before
                        // delivery; this path never crops.
                        String fileName = data.getAction();
                        if (!TextUtils.isEmpty(fileName)) {
                            selectPictureParams.fileName = fileName;
                        }
                        onPhotoCropped(defaultCropHandler, selectPictureParams);
                        break;
                }
            }
        }
    }

    /**
     * With compress set, sOutputUri goes straight to onCompressed. Otherwise the params uri is
     * compressed into sOutputUri when it exists, and then onPhotoCropped is called. Both paths
     * pass sOutputUri, which is null if generateOutputUri never ran.
     */
    private static void onPhotoCropped(PictureHandler cropHandler, SelectPictureParams selectPictureParams) {
        if (selectPictureParams.compress) {
            cropHandler.onCompressed(sOutputUri, selectPictureParams.fileName);
        } else {
            if (sOutputUri != null) {
                CompressImageUtils.compressImageFile(selectPictureParams, selectPictureParams.uri, sOutputUri);
            }
            cropHandler.onPhotoCropped(sOutputUri, selectPictureParams.fileName);
        }
    }

    /**
     * Stores the shared state first. With cropping on, EXTRA_OUTPUT is a fresh output uri, which
     * also replaces sOutputUri; with cropping off, it is the params uri.
     */
    public static Intent buildGalleryIntent(Activity activity, SelectPictureParams selectPictureParams,
                                            ImageView imageView) {
        mActivity = activity;
        sImageView = imageView;
        PictureHelper.sSelectPictureParams = selectPictureParams;
        return selectPictureParams.enableCrop ? new Intent(Intent.ACTION_GET_CONTENT).setType(
                "image/*").putExtra(MediaStore.EXTRA_OUTPUT, generateOutputUri(selectPictureParams))
                : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(
                MediaStore.EXTRA_OUTPUT, selectPictureParams.uri);

    }

    /**
     * With cropping on, this returns the buildCropFromUriIntent result. That result is null when
     * mActivity is null, and otherwise compression of the params uri starts at once.
     */
    public static Intent buildGalleryIntent(SelectPictureParams selectPictureParams) {
        return selectPictureParams.enableCrop ? buildCropFromUriIntent(selectPictureParams,
                generateOutputUri(selectPictureParams), REQUEST_PICK) : new Intent(
                Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(MediaStore.EXTRA_OUTPUT,
                selectPictureParams.uri);
    }

    /**
     * The camera writes into the params uri, passed in the shareable form returned by
     * CropPictureUtils.getShareableUri.
     */
    public static Intent buildCameraIntent(SelectPictureParams selectPictureParams) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                CropPictureUtils.getShareableUri(selectPictureParams.context, selectPictureParams.uri));
    }

    /**
     * Only opens the camera through CameraManager; no shared state or intent is set up here.
     */
    public static void open(SelectPictureParams selectPictureParams) {
        CameraManager.getInst().openCamera(selectPictureParams.context);
    }

    /**
     * Records the shared state and process id, then builds the same camera intent as the overload.
     */
    public static Intent buildCameraIntent(Activity activity, SelectPictureParams selectPictureParams,
                                           ImageView imageView) {
        mActivity = activity;
        sImageView = imageView;
        PictureHelper.sSelectPictureParams = selectPictureParams;
        sCurrentPid = android.os.Process.myPid();
        return buildCameraIntent(selectPictureParams);
    }

    /**
     * Launches the in-app CameraActivity with the source path, a freshly generated output path
     * (which also sets sOutputUri) and the crop settings. Its result is meant for the
     * REQUEST_CAMERA_NEW case.
     */
    public static Intent newBuildCameraIntent(Activity activity, SelectPictureParams selectPictureParams,
                                              ImageView imageView) {
        mActivity = activity;
        sImageView = imageView;
        PictureHelper.sSelectPictureParams = selectPictureParams;
        int currentPid = android.os.Process.myPid();
        sCurrentPid = currentPid;
        Intent intent = new Intent(selectPictureParams.context, CameraActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, selectPictureParams.uri);
        intent.putExtra("image-path", selectPictureParams.uri.getPath()); // crop image source image
        intent.putExtra("image-out-put-path", generateOutputUri(selectPictureParams).getPath());
        intent.putExtra("scale", true); // scale image

        intent.putExtra("is_certificate_photo", selectPictureParams.isCertificatePhoto);
        // Reads the static params, which here are the same object just assigned above.
        intent.putExtra("aspectX", PictureHelper.sSelectPictureParams.aspectX);
        intent.putExtra("aspectY", PictureHelper.sSelectPictureParams.aspectY);
        intent.putExtra("scaleValue", PictureHelper.sSelectPictureParams.scale); // scale value
        return intent;
    }

    /**
     * Same bookkeeping as the build methods for callers that build their own intent.
     */
    public static void setNecessaryParams(Activity activity, SelectPictureParams selectPictureParams,
                                          ImageView imageView) {
        mActivity = activity;
        sImageView = imageView;
        PictureHelper.sSelectPictureParams = selectPictureParams;
        sCurrentPid = android.os.Process.myPid();
    }

    /**
     * Returns null after a tracking event when no activity is stored. Otherwise it returns a crop
     * intent at once, but that intent gets its extras and is launched only after asynchronous
     * compression of the params uri succeeds, through defaultCropHandler.handleIntent with
     * requestCode.
     */
    private static Intent buildCropFromUriIntent(final SelectPictureParams selectPictureParams, final Uri outputUri,
                                                 final int requestCode) {
        final Intent cropIntent;
        if (mActivity == null) {
            Tracker.getInstance().trackEvent("PICTURE_HELPER_ACT_NULL", "null_when_camera_back",
                    "process_id", sCurrentPid);
            return null;
        }
        LogUtil.logInfo(TAG, selectPictureParams.uri.getPath() + "  length = " + new File(selectPictureParams.uri.getPath()).length());
        // A one-element array lets the anonymous callback store the dialog, since captured locals
        // must be effectively final.
        final ProgressDialog[] progress = {null};
        cropIntent = new Intent(mActivity, CropImageActivity.class);
        PictureCompressor.with(mActivity).load(new File(selectPictureParams.uri.getPath())).setCallback(
                new CompressCallback() {
                    @Override
                    public void onStart() {
                        // Any exception from showing the dialog is only printed, and compression
                        // carries on without a dialog.
                        try {
                            progress[0] = ProgressDialog.show(mActivity, "",
                                    mActivity.getString(R.string.compressing), true, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        try {
                            if (progress[0] != null && progress[0].isShowing()) {
                                progress[0].dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LogUtil.logInfo(TAG, file.getPath() + "  length = " + file.length());

                        if (defaultCropHandler != null) {
                            // The crop source is the compressed file, not the params uri; the
                            // output goes to the outputUri passed in.
                            cropIntent.putExtra("image-path", file.getPath());
                            cropIntent.putExtra("image-out-put-path", outputUri.getPath());
                            cropIntent.putExtra("scale", true); // scale image
                            // Aspect and scale values come from the static params, not from the
                            // selectPictureParams argument.
                            cropIntent.putExtra("aspectX", sSelectPictureParams.aspectX);
                            cropIntent.putExtra("aspectY", sSelectPictureParams.aspectY);
                            cropIntent.putExtra("scaleValue", sSelectPictureParams.scale); // scale value
                            defaultCropHandler.handleIntent(cropIntent, requestCode);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            if (progress[0] != null && progress[0].isShowing()) {
                                progress[0].dismiss();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // A compression failure ends the flow with onFailed and no crop activity.
                        if (defaultCropHandler != null) {
                            defaultCropHandler.onFailed("Compress picture failed");
                        }
                    }
                }).start();


        return cropIntent;
    }

    /**
     * Nulls the handler first, so the next handleResult without a handler creates a fresh default.
     * Returns true whenever the folder existed and could be listed, even if deleting throws.
     */
    public static boolean clearCacheDir() {
        defaultCropHandler = null;
        File cacheDir = new File(MY_CACHE_FOLDER);
        boolean isOk = false;
        if (cacheDir.exists() && cacheDir.listFiles() != null) {
            try {
                IoCloser.deleteDirectory(cacheDir);
            } catch (IOException e) {
                e.printStackTrace();
            }
            isOk = true;
        }
        return isOk;
    }

    /**
     * Example: at millis 1000 with fileName "head.jpg", this gives MY_CACHE_FOLDER/1000&head.jpg,
     * the pattern deleteOldPicture relies on. A null fileName becomes "null" through %s. The
     * folder is not created here, and sOutputUri is overwritten on every call.
     */
    public static Uri generateOutputUri(SelectPictureParams selectPictureParams) {
        String fileName = String.format("%d&%s", System.currentTimeMillis(), selectPictureParams.fileName);
        sOutputUri =
                Uri.fromFile(new File(MY_CACHE_FOLDER)).buildUpon().appendPath(fileName).build();
        return sOutputUri;
    }


    public static PictureHandler getDefaultCropHandler() {
        // Ignores the uri and name arguments and loads sOutputUri into the shared ImageView, which
        // must be set by then.
        return new PictureHandler() {
            @Override
            public void onPhotoCropped(Uri uri, String fileName) {
                if (sOutputUri != null) {
                    WuliuImageLoader.getInstance()
                            .displayImage("file://" + sOutputUri.getPath(), sImageView, sOptions);
                    // The tag is set only when there is an output uri to show.
                    sImageView.setTag(TAG_IMAGE_VIEW_NOT_DEFAULT);
                }
            }

            @Override
            public void onCompressed(Uri uri, String fileName) {
                if (sOutputUri != null) {
                    WuliuImageLoader.getInstance()
                            .displayImage("file://" + sOutputUri.getPath(), sImageView, sOptions);
                    sImageView.setTag(TAG_IMAGE_VIEW_NOT_DEFAULT);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailed(String message) {
                // With no stored activity, a tracking event records the message and process id
                // instead of showing a toast.
                if (mActivity != null) {
                    //Load Image Failed
                    Toast.makeText(mActivity, mActivity.getString(R.string.can_not_load),
                            Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, Object> nullParam = new HashMap<>();
                    nullParam.put("fail_message", message);
                    nullParam.put("process_id", sCurrentPid);
                    Tracker.getInstance().trackEvent("PICTURE_HELPER_ACT_NULL", "default_crop_handler_onfail",
                            nullParam);
                }
            }

            @Override
            public void handleIntent(Intent intent, int requestCode) {
                if (mActivity != null) {
                    // The result of the started activity must be routed back into handleResult by
                    // the activity for the flow to continue.
                    mActivity.startActivityForResult(intent, requestCode);
                } else {
                    HashMap<String, Object> nullParam = new HashMap<>();
                    nullParam.put("request_code", requestCode);
                    nullParam.put("process_id", sCurrentPid);
                    Tracker.getInstance().trackEvent("PICTURE_HELPER_ACT_NULL", "default_crop_handler_handle_intent", nullParam);
                }
            }

            @Override
            public SelectPictureParams getCropParams() {
                // Always the static params, so handleResult never falls back to anything else with
                // this handler.
                return PictureHelper.sSelectPictureParams;
            }
        };
    }
}
