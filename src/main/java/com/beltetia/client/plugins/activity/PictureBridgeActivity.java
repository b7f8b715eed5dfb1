/*
 * Lets a host caller choose an image from the gallery or camera and receive its file path as a
 * string. open registers a listener on the "select_image_complete" event and then starts this
 * activity with a JSON parameter string. initData parses that string into cropParams, a business
 * folder and a file name, then shows a source dialog or launches the gallery or camera directly.
 * Results go through onActivityResult into PictureHelper.handleResult, whose cropped or compressed
 * callback calls onImageReady; that method dispatches the resolved path and finishes. The event's
 * listeners are removed when the event fires and again in onDestroy.
 */
package com.beltetia.client.plugins.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.widget.ImageView;

import com.solnorix.host.HostService;
import com.solnorix.picture.PictureHandler;
import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.app.DisplayUtils;
import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.user.EventDispatcher;
import com.beltetia.client.user.MessageListener;
import com.beltetia.client.util2.UriUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public final class PictureBridgeActivity extends AdminBaseActivity {

    /**
     * Extra key under which open passes the raw JSON parameter string.
     */
    private final static String INTENT_EXTRA_PARAMS = "params";

    /**
     * 0 asks the user for a source, 1 opens the gallery and 2 opens the camera; it is read from
     * "select_mode" in parseParams, which defaults it to 0.
     */
    private int selectMode = 0;
    private String paramsJson = null;

    private ImageView previewView;

    /**
     * Subfolder of the picture cache folder; parseParams uses it for cache clearing, and both
     * launch methods pass it to refreshUri.
     */
    private String businessDir;
    private String fileName;
    /**
     * Built in parseParams and handed to PictureHelper through PictureCallback.getCropParams; it
     * stays null until parsing reaches its construction.
     */
    private SelectPictureParams cropParams;

    /**
     * @param context            启动者
     * @param params             照片捕获封装参数
     * @param pluginCommonResult 图片捕获结果回调
     */
    public static void open(Activity context, String params, final HostService.Callback pluginCommonResult) {
        // The listener is registered before the activity starts, so the dispatch in onImageReady
        // has a receiver. It forwards the data with String.valueOf, so a null path arrives as
        // "null", and it then clears the event's listeners so later events do not reach this
        // callback.
        EventDispatcher.getInstance().addListener("select_image_complete", new MessageListener() {
            @Override
            public void onEvent(String eventId, Object data) {
                if ("select_image_complete".equals(eventId)) {
                    pluginCommonResult.onData(String.valueOf(data));
                    EventDispatcher.getInstance().removeAllListeners("select_image_complete");
                }
            }
        });
        Intent launcher = new Intent(context, PictureBridgeActivity.class);
        launcher.putExtra(INTENT_EXTRA_PARAMS, params);
        context.startActivity(launcher);
    }

    @Override
    protected int getTitleResourceId() {
        return 0;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.layout_select_image;
    }

    @Override
    protected void parseIntentExtrasData(Intent intent) {
        super.parseIntentExtrasData(intent);
        if (intent.hasExtra(INTENT_EXTRA_PARAMS)) {
            paramsJson = intent.getStringExtra(INTENT_EXTRA_PARAMS);
        }
    }

    @Override
    protected void setupView() {
        super.setupView();
        previewView = (ImageView) findViewById(R.id.iv_image);
    }

    @Override
    protected void initData(boolean hasLocalData) {
        super.initData(hasLocalData);

        // When hasLocalData is false, no parsing or picking happens here.
        if (!hasLocalData) return;

        //解析入参
        if (!parseParams()) {
            // A failed parse ends the activity without dispatching, so the caller's callback is
            // not invoked. onDestroy then clears the waiting listener.
            finish();
        } else {
            // For example, {"select_mode":2} skips the dialog and opens the camera. A mode outside
            // 0 to 2 launches nothing.
            switch (selectMode) {
                case 0:
                    showSourceDialog();
                    break;
                case 1:
                    launchGallery();
                    break;
                case 2:
                    launchCamera();
                    break;
            }
        }
    }

    /**
     * 解析前端传递参数
     *
     * @return true：解析成功
     */
    private boolean parseParams() {
        // Any exception, such as malformed JSON or a non-integer aspectX, is caught below and
        // reported as false.
        try {
            JSONObject jsonObject = new JSONObject(paramsJson);
            selectMode = jsonObject.optInt("select_mode", 0);
            boolean needClearCache = jsonObject.optBoolean("clear_cache");
            businessDir = jsonObject.optString("business_dir");
            fileName = jsonObject.optString("file_name");

            cropParams = new SelectPictureParams(this);
            Point screenSize = DisplayUtils.getScreenSize(this);
            // The compression target is the full screen size, for example 1080 by 2340 on a screen
            // of that size.
            cropParams.compressWidth = screenSize.x;
            cropParams.compressHeight = screenSize.y;
            // Aspect values are set only when both keys are present. getInt throws on a
            // non-numeric value, which makes the whole parse fail.
            if (jsonObject.has("aspectX") && jsonObject.has("aspectY")) {
                int aspectX = jsonObject.getInt("aspectX");
                int aspectY = jsonObject.getInt("aspectY");
                cropParams.aspectX = aspectX;
                cropParams.aspectY = aspectY;
            }

            if (needClearCache) {
                File file = new File(PictureHelper.IMAGE_CACHE_FOLDER + File.separator + businessDir);
                if (file != null && file.exists()) {
                    try {
                        // Deletion happens only when the canonical path stays inside the cache
                        // folder, so a business_dir such as "../x" that resolves outside it is
                        // left alone.
                        if (isInsideFolder(new File(PictureHelper.IMAGE_CACHE_FOLDER), file)) {
                            com.solnorix.utils.io.thirdparty.FileHelper.deleteDirectory(file);
                        }
                    } catch (IOException e) {
                        //ignore
                        e.printStackTrace();
                    }
                }
                // This runs whenever clear_cache is true, even if the business folder did not
                // exist.
                PictureHelper.clearCacheDir();
            }

            return true;
        } catch (Exception e) {
            //ignore
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. Appending the
     * separator stops a sibling folder such as "cache2" from matching a base of "cache".
     */
    private static boolean isInsideFolder(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }

    /**
     * 显示图片来源对话框
     */
    private void showSourceDialog() {
        // Item index 0 opens the gallery and any other index opens the camera. Backing out of the
        // dialog finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(com.beltetia.client.R.string.choose);
        builder.setItems(new String[]{getString(com.beltetia.client.R.string.browse), getString(com.beltetia.client.R.string.takePic)},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {//相册
                            launchGallery();
                        } else {
                            launchCamera();
                        }
                    }
                }
        );
        AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 打开相机
     */
    private void launchCamera() {
        // Refreshes cropParams from businessDir and fileName before every launch; launchGallery
        // does the same.
        cropParams.refreshUri(businessDir, fileName);
        // Request code 128 marks the camera and 127 the gallery. onActivityResult also accepts
        // 129, which this class does not start directly.
        startActivityForResult(PictureHelper.buildCameraIntent(this, cropParams, previewView), 128);
    }

    /**
     * 打开相册
     */
    private void launchGallery() {
        cropParams.refreshUri(businessDir, fileName);
        startActivityForResult(PictureHelper.buildGalleryIntent(this, cropParams, previewView), 127);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //结果不为 Activity.RESULT_OK 则直接 finish()
        if (resultCode != Activity.RESULT_OK) {
            finish();
        } else {
            // Codes 127 to 129 go to PictureHelper.handleResult. An OK result with any other code
            // is ignored, and the activity stays open.
            switch (requestCode) {
                case 127:
                case 128:
                case 129:
                    // Both the cropped and the compressed path run the base logging first and then
                    // end in onImageReady.
                    PictureHelper.handleResult(new PictureCallback() {
                        @Override
                        public void onPhotoCropped(Uri uri, String bindType) {
                            super.onPhotoCropped(uri, bindType);
                            onImageReady(uri);
                        }

                        @Override
                        public void onCompressed(Uri uri, String bindType) {
                            super.onCompressed(uri, bindType);
                            onImageReady(uri);
                        }
                    }, requestCode, resultCode, data);
                    break;
            }
        }
    }

    final void onImageReady(Uri uri) {
        // Resolves the URI to a path with UriUtils before dispatching. The caller receives that
        // string through the listener registered in open.
        EventDispatcher.getInstance().dispatch("select_image_complete", UriUtils.getPath(PictureBridgeActivity.this, uri));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every exit, including the cancel and failure paths that never dispatch, so a
        // pending listener is not left registered.
        EventDispatcher.getInstance().removeAllListeners("select_image_complete");
    }

    /**
     * Inner class, so its handlers can call finish, showToast and startActivityForResult on the
     * enclosing activity and can read its cropParams.
     */
    public abstract class PictureCallback implements PictureHandler {
        @Override
        public void onPhotoCropped(Uri uri, String bindType) {
            LogUtil.logDebug("onPhotoCropped");
        }

        @Override
        public void onCompressed(Uri uri, String bindType) {
            LogUtil.logDebug("onCompressed");
        }

        @Override
        public void onCancel() {
            // Cancel and failure finish without dispatching, so the caller's callback gets nothing
            // for that pick.
            finish();
        }

        @Override
        public void onFailed(String message) {
            showToast(R.string.can_not_load);
            finish();
        }

        @Override
        public void handleIntent(Intent intent, int requestCode) {
            // Lets PictureHelper start another activity; its result comes back through
            // onActivityResult above.
            startActivityForResult(intent, requestCode);
        }

        @Override
        public SelectPictureParams getCropParams() {
            return cropParams;
        }
    }
}
