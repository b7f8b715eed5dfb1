/*
 * Activity base for picking and cropping an image. OK results for request codes 128 and 129 start
 * a crop of the returned or captured image. Request code 69 delivers the crop output path to
 * onCropResult and may display it. Result code 96 logs the crop error. The one-shot fields
 * pendingCropPath, freeAspectRatio and hideBottomControls shape only the next crop and are reset
 * after it starts. CropHelper's shared state is released in onDestroy.
 */
package com.solnorix.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.solnorix.commons.R;
import com.solnorix.imageloader.WuliuImageLoader;
import com.solnorix.ucrop.ImageCrop;
import com.solnorix.ucrop.util.CropConfig;
import com.solnorix.ucrop.util.CropHelper;
import com.solnorix.utils.LogUtil;

import java.io.File;

public abstract class BaseCropActivity extends BaseActivity {

  protected String cropResultPath = null;

  /**
   * Passed to ImageCrop.start and then cleared, so each value applies to exactly one crop.
   */
  public String pendingCropPath;

  protected boolean freeAspectRatio = false;

  protected boolean hideBottomControls = false;

  /**
   * Created during field initialization with this activity; it supplies captureUri, the aspect
   * ratio, the compression quality and the max bitmap size.
   */
  private CropConfig cropConfig = new CropConfig(this);

  private DisplayImageOptions displayOptions;

  private String outputName;

  /**
   * Prefers the URI in the result intent and falls back to cropConfig.captureUri when the intent
   * or its data is null; if either the input or output URI is still null, it only logs.
   */
  protected void handleCropIntent(Intent data) {
    Uri input = null;
    if (data != null && data.getData() != null) {
      input = data.getData();
    } else {
      input = cropConfig.captureUri;
    }
    Uri output = CropHelper.createOutputUri(cropConfig);
    if ((input != null) && (output != null)) {
      startCrop(input, output);
    } else {
      LogUtil.logVerbose("BaseCropActivity.class", "crop failed");
    }
  }

  protected void startCrop(Uri input, Uri output) {
    ImageCrop.Options options = new ImageCrop.Options();
    options.setFreeStyleCropEnabled(freeAspectRatio);
    options.setHideBottomControls(hideBottomControls);
    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
    // A null outputName is passed as an empty string.
    options.setOutputName((outputName == null) ? "" : outputName);
    options.setCompressionQuality(cropConfig.compressionQuality);
    options.setMaxBitmapSize(cropConfig.maxBitmapSize);

    ImageCrop.of(input, output)
        .withAspectRatio(cropConfig.aspectRatioX, cropConfig.aspectRatioY)
        .withOptions(options)
        .start(this, pendingCropPath);
    // Resets the one-shot options, so the next crop defaults to a fixed aspect ratio with bottom
    // controls shown.
    pendingCropPath = null;
    freeAspectRatio = false;
    hideBottomControls = false;
  }


  /**
   * 通过路径显示裁切图片
   *
   * @param path 裁切图片uri
   */
  protected void displayImage2(String path, ImageView imageView) {
    // The options are built once on first use and reused: a grey color for an empty or failed URI,
    // no disc cache, RGB_565 and a 300 ms fade-in.
    if (displayOptions == null) {
      displayOptions = new DisplayImageOptions.Builder()
          .showImageForEmptyUri(R.color.color_999999)
          .showImageOnFail(R.color.color_999999)
          .cacheOnDisc(false)
          .bitmapConfig(Bitmap.Config.RGB_565)
          .displayer(new FadeInBitmapDisplayer(300))
          .build();
    }

    WuliuImageLoader.getInstance().displayImage(path, imageView, displayOptions);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      // Called for every OK result, before the request code is examined.
      CropHelper.onResultOk();
      if (requestCode == 128
          || requestCode == 129) { // 进入裁切
        handleCropIntent(data);
      }
      if (requestCode == 69) { // 裁切结果
        if (data != null) {
          String path = "file://"
              + CropHelper.getCropDir()
              + File.separator
              + ImageCrop.getOutput(data)
              .getLastPathSegment();
          onCropResult(path);
          // The image is displayed only if CropHelper.targetImageView has been set elsewhere.
          if (CropHelper.targetImageView != null) {
            displayImage2(path, CropHelper.targetImageView);
          }
        } else {
          LogUtil.logVerbose("BaseCropActivity.class", "crop failed");
        }
      }
    } else if (resultCode == 96) {
      Throwable cropError = (data != null) ? ImageCrop.getError(data) : null;
      // The error intent may carry no throwable, or one without a message.
      LogUtil.logVerbose("BaseCropActivity.class",
          (cropError != null) ? String.valueOf(cropError.getMessage()) : "crop failed");
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, so CropHelper's shared state is released whenever this activity
    // is destroyed.
    CropHelper.release();
  }

  /**
   * 获取裁切回调
   *
   * @param path 裁切图片路径
   */
  protected abstract void onCropResult(String path);

}
