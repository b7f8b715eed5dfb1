/*
 * Shows a QR code for one parking lot and lets the user save it or share it. onCreate puts the
 * "parkId" extra into a JSON payload when it is positive, turns the payload into a URL with
 * UrlBuilder under "ScanPark", and draws a square QR bitmap of that URL into the image view.
 * Saving stores a screenshot of the image view when external storage is mounted, and records the
 * file path in qrCodePath. Sharing reuses that path, or saves first, then sends the file through a
 * system chooser.
 */
package com.beltetia.client.activity.parkinglot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.solnorix.utils.app.DisplayUtils;
import com.solnorix.utils.StorageUtil;
import com.beltetia.client.R;
import com.beltetia.client.activity.BaseActivity;
import com.beltetia.client.urlcommand.UrlBuilder;
import com.beltetia.client.util2.ImageUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkingQRCodeActivity extends BaseActivity {
    @Bind(R.id.backImageView)
    ImageView mBackImageView;
    @Bind(R.id.title)
    TextView mTvTitle;

    @Bind(R.id.img_park_qrcode)
    ImageView mImgParkQrCode;

    @Bind(R.id.btn_share)
    Button mBtnShare;
    @Bind(R.id.btn_save)
    Button mBtnSave;

    /**
     * Null until saveQrCode runs with external storage mounted. The share button uses it to decide
     * whether to save first.
     */
    private String qrCodePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_qr_code);

        ButterKnife.bind(this);

        initTitleBar();
        bindClickListeners();

        JSONObject jsonObject = new JSONObject();
        // A missing extra defaults to -1. Any id of 0 or below leaves the payload as an empty JSON
        // object "{}".
        long parkId = getIntent().getLongExtra("parkId", -1);
        if (parkId > 0) {
            try {
                jsonObject.put("parkId", parkId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String url = UrlBuilder.build("ScanPark", jsonObject.toString());
        // 250 dp is converted to pixels and used as both width and height, so the code is square.
        int width = DisplayUtils.dipToPx(this, 250);
        Bitmap qrCodeBitmap = ImageUtils.createQrCode(url, width, width);
        mImgParkQrCode.setImageBitmap(qrCodeBitmap);
    }

    private void initTitleBar() {
        mTvTitle.setText(R.string.parking_qrcode);
        mBackImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        mBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {//保存二维码
            @Override
            public void onClick(View v) {
                // saveQrCode returns false only when external storage is not mounted, which is why
                // the failure message is no_sdk.
                if (saveQrCode("QRParkFileName")) {
                    showToast(getString(R.string.save_success));
                } else {
                    showToast(getString(R.string.no_sdk));
                }
            }
        });
        mBtnShare.setOnClickListener(new View.OnClickListener() {//分享二维码
            @Override
            public void onClick(View v) {
                // Saving before sharing makes sure there is a file to attach. Once a path exists,
                // later shares skip the save.
                if (TextUtils.isEmpty(qrCodePath)) {
                    if (saveQrCode("QRParkFileName")) {//分享的同时，也保存二维码
                        shareQrCode(ParkingQRCodeActivity.this, qrCodePath, getString(R.string.share_qrcode));
                    } else {
                        showToast(getString(R.string.no_sdk));
                    }
                } else {
                    shareQrCode(ParkingQRCodeActivity.this, qrCodePath, getString(R.string.share_qrcode));
                }
            }
        });

    }

    /**
     * 保存二维码图片
     *
     * @param fileName 生成的图片名称
     */
    private boolean saveQrCode(String fileName) {
        boolean result = false;
        if (StorageUtil.isExternalStorageMounted()) {
            // result depends only on the mount check, not on what saveViewScreenshot returns.
            qrCodePath = ImageUtils.saveViewScreenshot(fileName, mImgParkQrCode);
            result = true;
        }
        return result;
    }

    /**
     * 分享二维码图片
     *
     * @param context   上下文
     * @param path      二维码图片保存路径
     * @param shareText 分享的文字内容
     */
    private boolean shareQrCode(Context context, String path, String shareText) {
        // Shares only when the context is present, the path and text are non-empty, and the file
        // exists. Otherwise it does nothing. The returned flag is ignored by both callers.
        boolean result = false;
        if (context != null && !TextUtils.isEmpty(path) && !TextUtils.isEmpty(shareText)) {
            File file = new File(path);
            if (file.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                // FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                context.startActivity(Intent.createChooser(shareIntent, shareText));
                result = true;
            }
        }
        return result;
    }
}
