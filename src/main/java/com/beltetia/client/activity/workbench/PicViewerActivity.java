/*
 * Shows one image under the big-picture title, loading it from the "url" intent extra through
 * ImageDisplayHelper. startPicViewer is the matching launcher that puts that extra and starts the
 * screen without expecting a result.
 */
package com.beltetia.client.activity.workbench;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetia.client.R;
import com.beltetia.client.activity.AdminBaseActivity;
import com.beltetia.client.helper.ImageDisplayHelper;

public class PicViewerActivity extends AdminBaseActivity {
    public static void startPicViewer(Activity activity,String url) {
        Intent intent = new Intent(activity,PicViewerActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    /**
     * Filled by ButterKnife.bind in setupView.
     */
    @Bind(R.id.image_view)
    ImageView mImageView;

    @Override
    protected int getTitleResourceId() {
        return R.string.view_big_pic;
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_pic_viewer;
    }

    @Override
    protected void setupView() {
        super.setupView();
        // Binding must come before displayImage, which writes into mImageView.
        ButterKnife.bind(this);
        ImageDisplayHelper.displayImage(getIntent().getStringExtra("url"), mImageView);
    }
}
