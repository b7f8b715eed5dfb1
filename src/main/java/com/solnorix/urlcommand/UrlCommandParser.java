package com.solnorix.urlcommand;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.solnorix.urlcommand.command.DefaultUrlCommand;
import com.solnorix.urlcommand.command.UrlCommand;

public class UrlCommandParser {

    /**
     * Skips the first SCHEME_LENGTH characters without checking them, then takes everything up to
     * the next slash as the name and the rest as params.
     */
    public static DefaultUrlCommand parseUrl(String url) {
        DefaultUrlCommand command = new DefaultUrlCommand();
        try {
            int slash = url.indexOf('/', UrlCommand.SCHEME_LENGTH);

            String name = null;
            String params = "";

            if (slash > 0) {
                name = url.substring(UrlCommand.SCHEME_LENGTH, slash);
                params = url.substring(slash + 1);
            } else {
                name = url.substring(UrlCommand.SCHEME_LENGTH);
            }

            command.setName(name);
            command.setParams(params);
        } catch (Exception e) {
            // A null or too-short URL throws before the setters, so the command comes back with
            // name and params never set.
            Log.e("UrlCommandUtils", "error parseUrl: " + url, e);
        }
        return command;

    }

    /**
     * 判断url是否为wlqq://scheme
     *
     * @param url URL
     * @return 是否为带路径的wlqq://scheme命令
     */
    public static boolean isValidCommandUrl(String url) {
        boolean isCommandUrl = false;
        if (!TextUtils.isEmpty(url) && isWlqqScheme(url)) {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path) && !"/".equals(path)) {
                isCommandUrl = true;
            }
        }
        return isCommandUrl;
    }

    public static boolean isWlqqScheme(String url) {
        if (url != null) {
            return url.startsWith("wlqq://");
        }
        return false;
    }
}
