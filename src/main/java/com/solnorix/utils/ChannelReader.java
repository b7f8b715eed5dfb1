package com.solnorix.utils;

import android.content.Context;
import android.text.TextUtils;

import com.solnorix.utils.app.AppUtil;
import com.solnorix.utils.io.IoCloser;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取安装包的渠道号. Looked up in this order:
 * <ol>
 * <li>an entry "META-INF/channel_NAME" written into the APK by the packaging step</li>
 * <li>the manifest meta-data "CHANNEL"</li>
 * <li>the given default</li>
 * </ol>
 */
public final class ChannelReader {

    private static final String ENTRY_PREFIX = "META-INF/channel_";

    private ChannelReader() {
    }

    public static String readChannel(Context context, String defaultChannel) {
        String channel = readFromApk(context);
        if (TextUtils.isEmpty(channel)) {
            channel = AppUtil.getMetaData(context, "CHANNEL", null);
        }
        return TextUtils.isEmpty(channel) ? defaultChannel : channel;
    }

    private static String readFromApk(Context context) {
        String apkPath = context.getApplicationInfo() != null ? context.getApplicationInfo().sourceDir : null;
        if (TextUtils.isEmpty(apkPath)) {
            return null;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(ENTRY_PREFIX) && name.length() > ENTRY_PREFIX.length()) {
                    return name.substring(ENTRY_PREFIX.length());
                }
            }
        } catch (Exception e) {
            // not a readable APK (e.g. under a test host): no channel here
        } finally {
            IoCloser.closeQuietly(zip);
        }
        return null;
    }
}
