package com.solnorix.utils;

/**
 * 渠道号, as saved by {@link ChannelStore} at start-up.
 */
public final class ChannelUtil {

    private ChannelUtil() {
    }

    public static String getChannel() {
        return ChannelStore.loadChannel(AppContext.getContext());
    }
}
