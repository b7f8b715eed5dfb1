/*
 * Lets an activity pick an image from the gallery or the camera for a given name and target
 * ImageView. The constructor creates one SelectPictureParams for the activity, deletes a cached
 * file, and clears the picture cache folder. Each later open call refreshes the params' URI from
 * pictureKey and name, builds the intent through PictureHelper, and starts it for a result. The
 * outcome arrives in the activity's onActivityResult with request code 127 for the gallery or 128
 * for the camera, so result handling there must check these codes.
 */
package com.beltetia.client.picture;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.solnorix.picture.PictureHelper;
import com.solnorix.picture.SelectPictureParams;
import com.solnorix.utils.io.thirdparty.FileHelper;
import com.beltetia.client.R;

import java.io.File;
import java.io.IOException;

/**
 * 选择图片
 */
public class PictureSelector {

    private final Activity activity;
    private final SelectPictureParams params;
    private final String pictureKey;

    public PictureSelector(Activity activity, String pictureKey) {
        this.activity = activity;
        this.params = new SelectPictureParams(activity);
        this.pictureKey = pictureKey;

        // The path is the cache folder plus the params object's string form. A failed delete is
        // only printed, and the whole cache directory is cleared next regardless.
        File file = new File(PictureHelper.IMAGE_CACHE_FOLDER + File.separator + params);
        if (file != null && file.exists()) {
            try {
                FileHelper.delete(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        PictureHelper.clearCacheDir();
    }

    public SelectPictureParams getParams() {
        return params;
    }

    /**
     * A static helper call that is not tied to this instance's params.
     */
    public void reset() {
        PictureHelper.reset();
    }

    /**
     * 选择图片来源：图库或相机
     */
    public void showChooser(final String name, final ImageView imageView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.choose);

        builder.setItems(new String[]{
                activity.getResources().getString(R.string.browse),
                activity.getResources().getString(R.string.takePic),
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 is the browse entry; any other index, in practice only item 1 (take
                // picture), opens the camera.
                if (which == 0) {
                    openGallery(name, imageView);
                } else {
                    openCamera(name, imageView);
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 启动相机
     */
    public void openCamera(final String name, final ImageView imageView) {
        // params is shared by both open methods, so each call replaces the URI set by the previous
        // one before the intent is built from it.
        params.refreshUri(pictureKey, name);

        Intent intent = PictureHelper.buildCameraIntent(activity, params, imageView);
        activity.startActivityForResult(intent, 128);
    }

    /**
     * 图库选择
     */
    public void openGallery(final String name, final ImageView imageView) {
        params.refreshUri(pictureKey, name);

        Intent intent = PictureHelper.buildGalleryIntent(activity, params, imageView);
        activity.startActivityForResult(intent, 127);
    }
}
