/*
 * Plays short notification sounds. The shared instance preloads two raw sounds into a SoundPool
 * that allows one stream at a time. play(String) separately looks up any raw resource by name and
 * plays it once through its own MediaPlayer, which releases itself when playback ends.
 */
package com.beltetia.client.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.solnorix.utils.AppContext;
import com.beltetia.client.R;

public class SoundPlayer {

    /**
     * 提示音Helper类的实例
     */
    private static SoundPlayer instance = null;

    private SoundPool soundPool = null;

    private int failedSoundId;

    private int succeedSoundId;

    public SoundPlayer(Context context) {
        if (null == soundPool) {
            // Allows one stream at a time on the notification stream type.
            soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);

            // load returns the sound ids at once while decoding continues in the background.
            failedSoundId = soundPool.load(context, R.raw.failed, 1);
            succeedSoundId = soundPool.load(context, R.raw.succeed, 1);

            //等待音效加载完成
            try {
                // This blocks the calling thread, so the first getInstance call takes at least 200
                // ms.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public static SoundPlayer getInstance() {
        if (null == instance) {
            instance = new SoundPlayer(AppContext.getContext());
        }
        return instance;
    }

    /**
     * mSound is a resource name looked up in the raw folder of this package. When
     * MediaPlayer.create returns null, the method returns without playing anything.
     */
    public void play(String mSound) {
        Context mContext = AppContext.getContext();
        MediaPlayer mPlayer = MediaPlayer.create(mContext, mContext.getResources()
                .getIdentifier(mSound, "raw", mContext.getPackageName()));
        if (mPlayer == null) {
            return;
        }

        try {
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each call creates its own player, and this listener releases that player once playback
        // ends.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
    }
}
