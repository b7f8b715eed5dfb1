/*
 * Sorts the URLs a page opens by scheme. Schemes a WebView loads itself go to the superclass's
 * handleUrlLoading, whose result is returned; any other scheme is first offered there and
 * otherwise turned into an intent for another app. Once a URL reaches the intent step it is
 * reported handled even when no app takes it.
 */
package com.solnorix.websupport.client;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;
import com.solnorix.utils.LogUtil;

import java.net.URISyntaxException;

/**
 * Hands URLs of other schemes (tel:, sms:, mailto:, market:, intent:, ...) to the apps that
 * open them, so the WebView never tries to load them.
 */
public class BaseWebViewClient extends WebViewClientDelegate {

    public BaseWebViewClient(WebViewClientDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean handleUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return super.handleUrlLoading(view, url);
        }
        // A URL without a scheme, such as "page.html", gives null and is treated like a web URL.
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme) || "javascript".equalsIgnoreCase(scheme)
                || "about".equalsIgnoreCase(scheme) || "data".equalsIgnoreCase(scheme)) {
            return super.handleUrlLoading(view, url);
        }
        if (super.handleUrlLoading(view, url)) {
            return true;
        }
        Context context = view.getContext();
        try {
            Intent intent;
            if ("intent".equalsIgnoreCase(scheme)) {
                // The page's intent: URL is limited to browsable activities, and its component and
                // selector are cleared so it cannot name one target directly.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else if ("tel".equalsIgnoreCase(scheme)) {
                // DIAL opens the dialer with the number filled in, without placing the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            } else if ("mailto".equalsIgnoreCase(scheme) || "sms".equalsIgnoreCase(scheme) || "smsto".equalsIgnoreCase(scheme)) {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            } else {
                // Other schemes, such as market:, go to whatever app views that URI.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            if (!(context instanceof android.app.Activity)) {
                // Starting an activity from a context that is not an activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException | URISyntaxException e) {
            // Nothing opens it; the page stays as it is rather than showing an error page.
            LogUtil.logDebug("WLWeb.BaseWebViewClient", "cannot open " + url + ": " + e);
        }
        // Reached for every non-web scheme, so the WebView never loads it, whether or not an app
        // opened it.
        return true;
    }
}
