/*
 * Full-screen guide that shows image resources passed in intent extras one at a time. Each tap, or
 * each timer tick when enabled, advances to the next image, and the activity finishes after the
 * last one. The timer is a Handler message with what 1, posted timerInterval ms ahead. A tap
 * removes any pending tick before advancing, and showNextImage posts the next one.
 */
package com.solnorix.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.solnorix.commons.R;
import com.solnorix.widget.listener.BaseClickListener;

import java.util.ArrayList;

public class CommonGuideActivity extends BaseManagerActivity {

  private ImageView guideImageView;

  private ArrayList<Integer> imageIds; // 引导页背景图资源的id集合

  private int timerInterval = 5000; // 时间间隔，默认5秒

  private int currentIndex = 0; // 当前显示的背景图片下标

  private boolean timerEnabled = false; // 默认没开启自动轮播

  /**
   * Created during field initialization, so it is bound to the looper of the thread constructing
   * the activity; only messages with what 1 advance the guide.
   */
  private Handler timerHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg != null && msg.what == 1) {
        showNextImage();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requested after super.onCreate but before setContentView, as the framework requires.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.activity_common_guide);

    guideImageView = (ImageView) findViewById(R.id.base_guide_imageview);

    readIntentExtras();
  }

  private void bindClickListener() {
    findViewById(R.id.base_guide_layout).setOnClickListener(new BaseClickListener() {
      @Override
      public void onViewClick(View v) {
        if (timerEnabled) {
          // Removes the pending tick first so that the old timer cannot advance a second time
          // right after the tap.
          timerHandler.removeMessages(1);
        }
        showNextImage();
      }
    });
  }

  private void showNextImage() {
    // With 3 images the indices are 0 to 2; at currentIndex 2 (size - 1) the next tap or tick
    // finishes the activity instead of advancing.
    if (null == imageIds || currentIndex >= imageIds.size() - 1) {
      finish();
      return;
    }
    // The next tick is posted even when moving onto the last image; that tick then finishes the
    // activity.
    if (timerEnabled) { // 自动播放轮播指定的间隔之后
      timerHandler.sendEmptyMessageDelayed(1, timerInterval);
    }
    guideImageView.setImageResource(imageIds.get(++currentIndex));
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      timerEnabled = intent.getBooleanExtra("intent_timer_enable", false);
      timerInterval = intent.getIntExtra("intent_time_interval", 5000);
      // A missing or empty list, or a missing intent, finishes the activity before anything is
      // shown.
      imageIds = (ArrayList<Integer>) intent.getSerializableExtra("intent_imgs");
      if (null != imageIds && imageIds.size() > 0) {
        currentIndex = 0;
        guideImageView.setImageResource(imageIds.get(currentIndex));
        if (timerEnabled) {
          timerHandler.sendEmptyMessageDelayed(1, timerInterval);
        }
        bindClickListener();
      } else {
        finish();
      }
    } else {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the pending tick so that showNextImage is not called after the activity is
    // destroyed.
    if (timerHandler.hasMessages(1)) {
      timerHandler.removeMessages(1);
    }
  }
}
