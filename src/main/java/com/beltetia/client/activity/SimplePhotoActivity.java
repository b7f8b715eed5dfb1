/*
 * Shows one image full screen with zoom and pan, loaded from a remote URL or from a local file
 * path passed as an intent extra. A tap on the image closes the screen. Each static starter puts
 * just one of the two extras, and setupView reads them back, preferring the URL when both are
 * present.
 */
package com.beltetia.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.solnorix.app.BaseManagerActivity;
import com.beltetia.client.R;
import com.beltetia.client.helper.ImageDisplayHelper;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 简单显示图片界面
 */
public class SimplePhotoActivity extends BaseManagerActivity {
    public static final String INTENT_IMAGE_URL = "INTENT_IMAGE_URL";
    public static final String INTENT_IMAGE_PATH = "INTENT_IMAGE_PATH";

    private String mImageUrl;
    private String mImagePath;
    /**
     * Built once per activity and shared by the URL load and the file load.
     */
    private final DisplayImageOptions mOptions = ImageDisplayHelper.createImageOptions(
            R.drawable.thumbnails, false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_simple_photo);
        setupView();
    }

    protected void setupView() {
        // Must run before the loads below, because it fills mImageUrl and mImagePath.
        getIntentParam();
        ImageView photo = (ImageView) findViewById(R.id.iv_photo);

        // The attacher gives the ImageView zoom and pan, and its tap listener, not a click
        // listener, closes the screen.
        PhotoViewAttacher attacher = new PhotoViewAttacher(photo);
        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                finish();
            }

        });

        if (TextUtils.isEmpty(mImageUrl)) {
            if (!TextUtils.isEmpty(mImagePath)) {
                ImageDisplayHelper.displayImageWithOptions("file://" + mImagePath, photo,
                        mOptions);
            }
        } else {
            ImageDisplayHelper.displayImageWithOptions(mImageUrl, photo, mOptions);
        }
    }

    private void getIntentParam() {
        mImageUrl = getIntent().getStringExtra(INTENT_IMAGE_URL);
        mImagePath = getIntent().getStringExtra(INTENT_IMAGE_PATH);
        // finish only asks the activity to close, so setupView still runs afterwards; with both
        // strings empty, neither display branch loads anything.
        if (TextUtils.isEmpty(mImageUrl) && TextUtils.isEmpty(mImagePath)) {
            finish();
        }
    }

    public static void startActivityWithUrl(Context context, String imageUrl) {
        Intent intent = new Intent(context, SimplePhotoActivity.class);
        intent.putExtra(INTENT_IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }

    public static void startActivityWithPath(Context context, String imagePath) {
        Intent intent = new Intent(context, SimplePhotoActivity.class);
        intent.putExtra(INTENT_IMAGE_PATH, imagePath);
        context.startActivity(intent);
    }
}
