/*
 * Opens the home activity with a page id extra and reuses an existing instance. CLEAR_TOP removes
 * the activities above that instance, and SINGLE_TOP delivers the intent to it instead of creating
 * a new one.
 */
package com.beltetia.client.activity.main;

import android.app.Activity;
import android.content.Intent;

import com.beltetia.client.app.DiesApplication;

/**
 * 页面启动处理类
 */
public final class PageLauncher {

    /**
     * 打开指定页面
     *
     * @param from   发起跳转的页面
     * @param pageId 目标页面ID
     */
    public static void launchPage(Activity from, int pageId) {
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, DiesApplication.getHomeActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("Start_PageID", pageId);
        from.startActivity(intent);
    }
}
