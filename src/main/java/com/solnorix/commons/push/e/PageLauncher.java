/*
 * Declares the page launcher that a message key registers to open its content page. It inherits
 * the notification callbacks of PushCallback and shares one Starter that any caller can use to
 * start a page from any Context.
 */
package com.solnorix.commons.push.e;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solnorix.commons.push.callback.PushCallback;
import com.solnorix.utils.AppContext;

/**
 * Push 内容页跳转框架接口定义。
 */

public interface PageLauncher extends PushCallback {

    /**
     * 跳转启动器。
     */
    interface Starter {

        /**
         * 启动跳转。
         */
        void start(Context context, Intent intent);
    }

    /**
     * A shared constant instance. A null intent is ignored, a null context falls back to the
     * application context, and any exception from startActivity is printed rather than thrown.
     */
    Starter starter = new Starter() {
        @Override
        public void start(Context context, Intent intent) {
            if (intent != null) {
                intent.putExtra("extra_start_page", true);

                if (context == null) {
                    context = AppContext.getContext();
                }

                try {
                    if (context instanceof Activity) {
                        context.startActivity(intent);
                    } else {
                        // 非 Activity Context 启动页面需要 NEW_TASK
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
