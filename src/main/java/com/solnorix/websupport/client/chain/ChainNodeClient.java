/*
 * Chain link that takes any URL the command parser accepts, passes it to the activity router and
 * consumes it so the WebView does not load it. Any other URL goes on to the next link, if one was
 * given.
 */
package com.solnorix.websupport.client.chain;

import com.tencent.smtt.sdk.WebView;
import com.solnorix.activityrouter.ActivityRouter;
import com.solnorix.urlcommand.UrlCommandParser;
import com.solnorix.utils.LogUtil;
import com.solnorix.websupport.client.WebViewClientDelegate;

/**
 * Opens the app's own command URLs (wlqq://...) through the activity router.
 */
public class ChainNodeClient extends WebViewClientDelegate {

    public ChainNodeClient(WebViewClientDelegate delegate) {
        super(delegate);
    }

    @Override
    public boolean handleUrlLoading(WebView view, String url) {
        // UrlCommandParser alone decides what counts as a command. A rejected URL falls to super,
        // which returns false when there is no next link, so the WebView loads it.
        if (UrlCommandParser.isValidCommandUrl(url)) {
            LogUtil.logDebug("WLWeb.ChainNodeClient", "route -> " + url);
            ActivityRouter.route(view.getContext(), url, null);
            return true;
        }
        return super.handleUrlLoading(view, url);
    }
}
