package com.solnorix.websupport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.solnorix.websupport.R;
import com.solnorix.websupport.client.BaseWebViewClient;
import com.solnorix.websupport.client.chain.ChainHeadClient;
import com.solnorix.websupport.client.chain.ChainNodeClient;
import com.solnorix.websupport.fragment.BaseWebFragment;
import com.solnorix.websupport.fragment.DebugWebFragment;
import com.solnorix.websupport.fragment.NoTitleBarWebFragment;
import com.solnorix.websupport.jsapi.navigation.TitleBarHost;
import com.solnorix.widget.titlebar.BaseTitleBarWidget;

/**
 * Shows one web page. Extras: "url" (required), "cacheable_key" ("true" to use the cache),
 * "no_title_bar" (boolean) and "debug" (boolean, adds the debug tools).
 */
public class WebActivity extends FragmentActivity implements TitleBarHost {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_CACHEABLE = "cacheable_key";
    public static final String EXTRA_NO_TITLE_BAR = "no_title_bar";
    public static final String EXTRA_DEBUG = "debug";

    private BaseWebFragment fragment;
    /**
     * Where this screen sends the URLs a page opens
     */
    private final ChainHeadClient urlClient = new ChainHeadClient(new ChainNodeClient(new BaseWebViewClient(null)));

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page fills the window's content view, whose id stays the same across re-creation.
        Fragment existing = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (existing instanceof BaseWebFragment) {
            fragment = (BaseWebFragment) existing;
            return;
        }
        Intent intent = getIntent();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, intent.getStringExtra(EXTRA_URL));
        args.putString(EXTRA_CACHEABLE, intent.getStringExtra(EXTRA_CACHEABLE));
        if (flag(intent, EXTRA_DEBUG)) {
            fragment = DebugWebFragment.newInstance3(args);
        } else if (flag(intent, EXTRA_NO_TITLE_BAR)) {
            fragment = NoTitleBarWebFragment.newInstance2(args);
        } else {
            fragment = BaseWebFragment.newInstance(args);
        }
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }

    /**
     * A flag given as a boolean extra, or as the text "true" (router URLs carry their query
     * parameters as text extras).
     */
    private static boolean flag(Intent intent, String name) {
        Object value = intent.getExtras() == null ? null : intent.getExtras().get(name);
        return Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
    }

    /**
     * Called by the page's client for every URL it opens.
     *
     * @return true when the URL was handled outside the WebView
     */
    public boolean handleUrlLoading(WebView view, String url) {
        return urlClient.handleUrlLoading(view, url);
    }

    @Override
    public void setRightButtonText(String text) {
        View root = fragment == null ? null : fragment.getView();
        View titleBar = root == null ? null : root.findViewById(R.id.title_bar);
        if (titleBar instanceof BaseTitleBarWidget) {
            BaseTitleBarWidget bar = (BaseTitleBarWidget) titleBar;
            bar.setRightBtnText(text);
            bar.setRightBtnVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null && fragment.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Results of activities started by the page's APIs with this screen go to the page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests started by the fragment itself carry its index in the upper bits and are
        // delivered by the fragment manager.
        if ((requestCode & 0xffff0000) == 0 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
