/*
 * Lets a screen pick a picture for a given ImageType from the gallery or camera and receive its
 * file path. showChooser leads to openGallery or openCamera, which record the type, point the crop
 * parameters at that type's path, register the three request codes with PictureHelper and start
 * the picker. The host Activity must forward its onActivityResult here, and successful results
 * with a matching code go to PictureHelper, which reports back through pictureHandler. Because
 * imageType is shared state, a result is filed under whichever type was opened last.
 */
package com.beltetia.client.picture2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.solnorix.picture.PictureHandler;
import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.utils.LogUtil;
import com.beltetia.client.R;
import com.beltetia.client.bean.ImageType;
import com.beltetia.client.util2.UriUtils;

import java.util.HashMap;

/**
 * 供其他页面请求打开系统相册的接口
 *
 */
public class ProfileImagePicker {

    public static final String TAG = ProfileImagePicker.class.getSimpleName();

    private ImageType imageType; // 当前查看的图片类型
    private OnImageSelectedListener listener; // 选择图片后回调的监听器

    public interface OnImageSelectedListener {
        /**
         * 选择图片成功时回调
         *
         * @param type     其中一个图片类型
         * @param filePath 图片文件路径
         */
        void onImageSelected(ImageType type, String filePath);
    }

    // 处理裁剪参数
    private final SelectPictureParams cropParams;

    /**
     * Keeps the last file path per ImageType; a new result for the same type replaces the earlier
     * one.
     */
    private final HashMap<ImageType, String> imageUris;

    private final ImagePickerHelper pickerHelper;

    // 自定义选图后请求装载器
    private final PictureHandler pictureHandler = new PictureHandler() {

        @Override
        public void onPhotoCropped(Uri uri, String message) {
            // Cropped and compressed results are handled the same way: the Uri is turned into a
            // path, stored under the current type and passed to the listener if one is set.
            LogUtil.logVerbose("ProfileImage onPhotoCropped ", uri.toString());
            String filePath = UriUtils.getPath(activity, uri);
            imageUris.put(imageType, filePath);
            if (listener != null) {
                listener.onImageSelected(imageType, filePath);
            }
        }

        @Override
        public void onCompressed(Uri uri, String message) {
            LogUtil.logVerbose("ProfileImage onCompressed ", uri.toString());
            String filePath = UriUtils.getPath(activity, uri);
            imageUris.put(imageType, filePath);
            if (listener != null) {
                listener.onImageSelected(imageType, filePath);
            }
        }

        @Override
        public void onCancel() {
            LogUtil.logDebug("onCancel");
        }

        @Override
        public void onFailed(String message) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.select_picture_failed),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void
        handleIntent(Intent selectIntent, int requestCode) {
            // Intents the library asks to launch go out through the host Activity, so their
            // results also arrive in its onActivityResult and must be forwarded here.
            activity.startActivityForResult(selectIntent, requestCode);
        }

        @Override
        public SelectPictureParams getCropParams() {
            return cropParams;
        }
    };

    /**
     * These are the codes passed to setCustomRequestCode and the only ones onActivityResult
     * forwards, so a change here changes both.
     */
    private int REQUEST_CAMERA = 0x80;
    private int REQUEST_CROP = 0x81;
    private int REQUEST_GALLERY = 0x7f;

    private final Activity activity;

    public ProfileImagePicker(Activity activity) {
        this.activity = activity;
        cropParams = new SelectPictureParams(activity);
        imageUris = new HashMap<>();
        pickerHelper = new ImagePickerHelper(activity);
        pickerHelper.setCallback(callback);
    }

    /**
     * Field initializers run before the constructor body, so this callback is already assigned
     * when the constructor passes it to pickerHelper.
     */
    ImagePickerHelper.PickerCallback callback = new ImagePickerHelper.PickerCallback() {
    };

    public void setListener(OnImageSelectedListener listener) {
        this.listener = listener;
    }

    public void openGallery(ImageType type) {
        setCurrentType(type);
        // The crop output location is refreshed for this type before the intent is built, so the
        // intent carries this type's path.
        cropParams.refreshUri(type.getPath());

        // 设置特定的请求码
        PictureHelper.setCustomRequestCode(REQUEST_GALLERY, REQUEST_CAMERA, REQUEST_CROP);
        Intent intent = PictureHelper.buildGalleryIntent(activity, cropParams, null);
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void openCamera(ImageType type) {
        setCurrentType(type);
        cropParams.refreshUri(type.getPath());

        // 设置特定的请求码
        PictureHelper.setCustomRequestCode(REQUEST_GALLERY, REQUEST_CAMERA, REQUEST_CROP);

        Intent intent = PictureHelper.buildCameraIntent(activity, cropParams, null);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Activity 的结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled picker, returns here without
        // reaching PictureHelper or the listener.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_CAMERA
                || requestCode == REQUEST_GALLERY
                || requestCode == REQUEST_CROP) {
            PictureHelper.handleResult(this.pictureHandler, requestCode, resultCode, data);
        }
    }

    private void setCurrentType(ImageType type) {
        this.imageType = type;
    }

    /**
     * 显示选择相册或拍照的对话框
     */
    public void showChooser(final ImageType type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.choose);
        builder.setItems(
                new String[]{
                        activity.getString(R.string.browse),
                        activity.getString(R.string.takePic)
                },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the gallery entry; any other index opens the camera.
                        if (which == 0) {
                            openGallery(type);
                        } else {
                            openCamera(type);
                        }
                    }
                });
        builder.create().show();
    }
}
