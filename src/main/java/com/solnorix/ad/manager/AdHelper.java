/*
 * Static storage helpers for ads. The ad list of each position is written to and read from a JSON
 * file with Gson, and filtered by time window and content type when read. View and click counts
 * are accumulated per ad in SharedPreferences until a report succeeds and resetLocalEvent
 * subtracts what was sent. Every synchronized method here locks the class, so saves, reads and
 * count updates for any position run one at a time. A missing context, an empty position id and
 * unreadable data give no-ops or empty results.
 */
package com.solnorix.ad.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solnorix.ad.mode.AdContent;
import com.solnorix.ad.mode.AdPosition;
import com.solnorix.ad.mode.Event;
import com.solnorix.host.ConfigurationService;
import com.solnorix.phantom.communication.CommunicationServiceManager;
import com.solnorix.phantom.communication.IService;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 广告的本地缓存与展现、点击计数。
 * 广告列表按广告位存在 files/ad_cache/{广告位}.json，计数按广告位存在 SharedPreferences "ad_events"。
 */
public final class AdHelper {

    private static final String TAG = "AdHelper";
    private static final String CACHE_DIR = "ad_cache";
    private static final String EVENT_PREFS = "ad_events";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final Gson GSON = new Gson();
    private static final Type AD_LIST_TYPE = new TypeToken<List<AdContent>>() {}.getType();
    private static final Type EVENT_LIST_TYPE = new TypeToken<List<Event>>() {}.getType();

    private AdHelper() {
    }

    /**
     * 宿主环境，取不到时按正式环境
     */
    public static ConfigurationService.PluginWalletEnv getEnv() {
        // Falls back to PRO when the service is absent, when it returns something other than a
        // PluginWalletEnv, or when the call throws.
        try {
            IService service = CommunicationServiceManager.getService(ConfigurationService.class.getName());
            if (service != null) {
                Object env = service.call("getPluginWalletEnv");
                if (env instanceof ConfigurationService.PluginWalletEnv) {
                    return (ConfigurationService.PluginWalletEnv) env;
                }
            }
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, e);
        }
        return ConfigurationService.PluginWalletEnv.PRO;
    }

    /**
     * Same ads in the same order; two empty or null lists are equal.
     */
    public static boolean isEquals(List<AdContent> oldList, List<AdContent> newList) {
        boolean oldEmpty = oldList == null || oldList.isEmpty();
        boolean newEmpty = newList == null || newList.isEmpty();
        // If either list is null or empty, that alone decides the result: null against an empty
        // list is equal, and an empty list against one ad is not. Otherwise List.equals compares
        // element by element with AdContent.equals.
        if (oldEmpty || newEmpty) {
            return oldEmpty == newEmpty;
        }
        return oldList.equals(newList);
    }

    /**
     * 距上次成功拉取超过广告位的更新间隔时需要重新拉取
     */
    public static boolean isNeedUpdateFromRemote(AdPosition adPosition) {
        // A last update time of zero or less means the position was never fetched. With last
        // update 1000, interval 60000 and now 61000, the difference of 60000 meets the interval,
        // so a fetch is needed.
        return adPosition.mLastUpdateTime <= 0
                || System.currentTimeMillis() - adPosition.mLastUpdateTime >= adPosition.mUpdateInterval;
    }

    /**
     * 本地缓存中仍在有效期内、且类型合适的广告
     */
    public static List<AdContent> getValidAdListFromLocal(String positionId, int contentType) {
        List<AdContent> cached = readAdList(positionId);
        return filterAds(cached, contentType);
    }

    /**
     * Keeps ads inside their start and expire time that have what the content type shows: a
     * picture for IMAGE, text for TEXT. Never returns null.
     */
    public static List<AdContent> filterAds(List<AdContent> ads, int contentType) {
        List<AdContent> result = new ArrayList<AdContent>();
        if (ads == null) {
            return result;
        }
        long now = System.currentTimeMillis();
        for (AdContent ad : ads) {
            if (ad == null) {
                continue;
            }
            // Content types other than IMAGE and TEXT skip both content checks and are filtered by
            // time only.
            if (contentType == AdPosition.IMAGE && TextUtils.isEmpty(ad.picUrl)) {
                continue;
            }
            if (contentType == AdPosition.TEXT && TextUtils.isEmpty(ad.content)) {
                continue;
            }
            long start = parseTime(ad.startTime);
            long expire = parseTime(ad.expireTime);
            // The window includes the start and excludes the expire time, and a time that parses
            // to 0 leaves that side unbounded.
            if (start > 0 && now < start) {
                continue;
            }
            if (expire > 0 && now >= expire) {
                continue;
            }
            result.add(ad);
        }
        return result;
    }

    /**
     * Accepts milliseconds or "yyyy-MM-dd HH:mm:ss"; anything else means no limit (0).
     */
    private static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String text = time.trim();
        // A digit string too long for a long, such as twenty nines, fails parseLong and counts as
        // no limit.
        if (TextUtils.isDigitsOnly(text)) {
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        try {
            // A fresh formatter is built on each call, since SimpleDateFormat instances are not
            // thread-safe; the text is read in the default time zone.
            return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static synchronized void saveAdListToFile(String positionId, List<AdContent> ads) {
        File file = getCacheFile(positionId);
        if (file == null) {
            return;
        }
        File dir = file.getParentFile();
        // If the directory can't be created, the save is dropped without notice.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // A null list is written as an empty JSON array, so a later read gets an empty list rather
        // than no cache.
        String json = GSON.toJson(ads == null ? Collections.<AdContent>emptyList() : ads, AD_LIST_TYPE);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(json.getBytes("UTF-8"));
        } catch (IOException e) {
            LogUtil.logVerbose(TAG, e);
        } finally {
            close(out);
        }
    }

    private static synchronized List<AdContent> readAdList(String positionId) {
        File file = getCacheFile(positionId);
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file length and filled in a loop, because a single read
            // may return fewer bytes; an early end of stream decodes only the bytes that were
            // read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Any failure, including malformed JSON, gives null, which filterAds turns into an
            // empty list.
            return GSON.fromJson(new String(data, 0, read, "UTF-8"), AD_LIST_TYPE);
        } catch (Exception e) {
            LogUtil.logVerbose(TAG, e);
            return null;
        } finally {
            close(in);
        }
    }

    private static File getCacheFile(String positionId) {
        Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(positionId)) {
            return null;
        }
        return new File(new File(context.getFilesDir(), CACHE_DIR), positionId + ".json");
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * advTypeId is the ad position the ad belongs to.
     */
    public static void addViewCount(String advTypeId, long advId) {
        addCount(advTypeId, advId, true);
    }

    public static void addClickCount(String advTypeId, long advId) {
        addCount(advTypeId, advId, false);
    }

    private static synchronized void addCount(String positionId, long advId, boolean view) {
        if (TextUtils.isEmpty(positionId)) {
            return;
        }
        // Reading, updating and writing all happen under the class lock, so two counts for the
        // same position can't overwrite each other.
        List<Event> events = readEvents(positionId);
        Event target = null;
        for (Event event : events) {
            if (event.advId == advId) {
                target = event;
                break;
            }
        }
        // The first count for an ad adds a new entry for its advId; later counts reuse that entry.
        if (target == null) {
            target = new Event(advId);
            events.add(target);
        }
        if (view) {
            target.viewCount++;
        } else {
            target.clickCount++;
        }
        saveEvents(positionId, events);
    }

    /**
     * 该广告位尚未上报的计数
     */
    public static synchronized List<Event> getEventByPositionId(String positionId) {
        // Each call parses a new list, so changes the caller makes to it are not stored.
        return readEvents(positionId);
    }

    /**
     * Takes the reported counts off the stored ones, so counts added while the request ran stay
     * for the next report.
     */
    public static synchronized void resetLocalEvent(String positionId, List<Event> reported) {
        if (reported == null || reported.isEmpty()) {
            return;
        }
        List<Event> stored = readEvents(positionId);
        List<Event> remaining = new ArrayList<Event>();
        // With 5 views and 1 click stored and 3 views and 1 click reported, the entry keeps 2
        // views and 0 clicks. The subtraction is clamped at zero, entries left with no counts are
        // dropped, and reported ads missing from storage are ignored.
        for (Event event : stored) {
            for (Event sent : reported) {
                if (sent.advId == event.advId) {
                    event.viewCount = Math.max(0, event.viewCount - sent.viewCount);
                    event.clickCount = Math.max(0, event.clickCount - sent.clickCount);
                }
            }
            if (event.viewCount > 0 || event.clickCount > 0) {
                remaining.add(event);
            }
        }
        saveEvents(positionId, remaining);
    }

    private static List<Event> readEvents(String positionId) {
        List<Event> events = null;
        SharedPreferences prefs = getEventPrefs();
        if (prefs != null && !TextUtils.isEmpty(positionId)) {
            String json = prefs.getString(positionId, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    // Malformed stored JSON is logged and read as an empty list, which the next
                    // save replaces.
                    events = GSON.fromJson(json, EVENT_LIST_TYPE);
                } catch (Exception e) {
                    LogUtil.logVerbose(TAG, e);
                }
            }
        }
        return events == null ? new ArrayList<Event>() : events;
    }

    private static void saveEvents(String positionId, List<Event> events) {
        SharedPreferences prefs = getEventPrefs();
        if (prefs == null) {
            return;
        }
        // An empty list removes the key instead of storing an empty array; apply writes the change
        // asynchronously.
        if (events.isEmpty()) {
            prefs.edit().remove(positionId).apply();
        } else {
            prefs.edit().putString(positionId, GSON.toJson(events, EVENT_LIST_TYPE)).apply();
        }
    }

    private static SharedPreferences getEventPrefs() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getSharedPreferences(EVENT_PREFS, Context.MODE_PRIVATE);
    }
}
