/*
 * Web fragment that hides its title bar once the base view is built, reports itself as shown when
 * resumed while visible to the user, and handles no keys; createInstance packs the url and a
 * cacheable flag into the argument Bundle.
 */
package com.beltetia.client.function.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solnorix.websupport.fragment.BaseWebFragment;
import com.solnorix.websupport.fragment.LazyLoadWebFragment;

public final class AdminLazyLoadWebFragment extends LazyLoadWebFragment {
    public static BaseWebFragment createInstance(String url, boolean cacheable) {
        BaseWebFragment fragment = new AdminLazyLoadWebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        // The flag is stored as the string "true" or "false" under "cacheable_key", not as a
        // boolean extra.
        args.putString("cacheable_key", String.valueOf(cacheable));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            // Resuming while visible is reported through the hidden-state hook, so its reaction to
            // being shown also runs on resume.
            onHiddenChanged(false);
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Always returns false, so this fragment handles no key press.
        return false;
    }
}
