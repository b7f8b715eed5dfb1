package com.solnorix.utils;

import android.content.Context;

/**
 * Keeps the channel read at start-up, for {@link ChannelUtil#getChannel()}.
 */
public final class ChannelStore {

    static final String PREFS = "app_channel";
    static final String KEY_CHANNEL = "channel";

    private static volatile String sChannel;

    private ChannelStore() {
    }

    public static void saveChannel(Context context, String channel) {
        sChannel = channel;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_CHANNEL, channel).apply();
    }

    /**
     * @return the saved channel, null if none was saved yet
     */
    static String loadChannel(Context context) {
        String channel = sChannel;
        if (channel == null) {
            channel = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CHANNEL, null);
            sChannel = channel;
        }
        return channel;
    }
}
