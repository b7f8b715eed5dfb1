package com.solnorix.websupport.client.chrome;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.solnorix.utils.LogUtil;
import com.solnorix.websupport.jsapi.webdebug.DebugLogApi;

/**
 * Chrome events that need no screen: console output goes to the log and the debug log cache.
 * With no screen to ask the user, a page's location request is refused.
 */
public class ChromeEventHandler {

    public boolean onConsoleMessage(ConsoleMessage message) {
        if (message == null) {
            return false;
        }
        String text = message.message() + " (" + message.sourceId() + ":" + message.lineNumber() + ")";
        String level = String.valueOf(message.messageLevel());
        LogUtil.logDebug("WLWeb.Console", level + " " + text);
        DebugLogApi.LogCache.getInstance().add(level, text);
        return true;
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        if (callback != null) {
            callback.invoke(origin, false, false);
        }
    }
}
