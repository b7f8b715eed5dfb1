/*
 * Push settings built on the library defaults: isReady reports false, the push_logo drawable is
 * the notification icon, and statistics go to the shared PushReporter.
 */
package com.beltetia.client.push;

import com.solnorix.commons.push.config.PushConfig;
import com.solnorix.commons.push.f.PushStatListener;
import com.beltetia.client.R;

/**
 * 推送配置
 */
public class PushNotificationConfig extends PushConfig.DefaultPushConfig {

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public int getIconRes() {
        return R.drawable.push_logo;
    }

    @Override
    public PushStatListener getReporter() {
        return PushReporter.getInstance();
    }
}
