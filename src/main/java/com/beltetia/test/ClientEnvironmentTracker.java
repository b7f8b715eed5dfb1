/*
 * Samples, once a minute on a background looper, whether the app process is alive and whether the
 * network is available, and notes whether the user was marked active that day. Counts for the
 * current day are kept as JSON in preferences and updated by the synchronized record method. The
 * first record on a new date reports the stored day's rates and active flag to the tracker, then
 * starts a fresh day. start begins the self-rescheduling sampling chain, markAsActiveUser records
 * an active mark, and the online switch can turn off both.
 */
package com.beltetia.test;

import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.thread.AppLooperProvider;
import com.solnorix.track.Tracker;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.DateFormatUtils;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.PreferenceUtil;
import com.solnorix.utils.network.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public enum ClientEnvironmentTracker {
    INSTANCE;

    private static final String TAG = "ClientEnvironmentTracker";

    private static final String PREF_NAME = "client_environment";
    private static final String PREF_KEY_ENVIRONMENT = "environment";

    /**
     * One sample per minute, which is the full count that Section.getRate assumes.
     */
    private static final long SAMPLE_INTERVAL = 60000;
    private static final String TRACK_EVENT_ID = "client_environment";
    private static final String ONLINE_SWITCH = "client_environment_tracker_switch";

    /**
     * Both record paths are posted to this handler, so they run on the provider's looper thread.
     */
    private final Handler mThreadHandler = new Handler(AppLooperProvider.getInstance().getLooper());
    private final Runnable mRecordRunnable = new Runnable() {
        @Override
        public void run() {
            if (isEnable()) {
                record(true, false);
                // Reschedules itself only while the switch is on. Once the switch turns off, the
                // chain ends and only a new start call restarts it.
                mThreadHandler.postDelayed(mRecordRunnable, SAMPLE_INTERVAL);
            }
        }
    };

    private boolean isEnable() {
        // Defaults to "true" when the config has no value. Any other text, including "TRUE",
        // disables tracking.
        String enable = AppOnlineConfig.getInstance().getString(ONLINE_SWITCH, Boolean.TRUE.toString());
        return TextUtils.equals(enable, Boolean.TRUE.toString());
    }

    public void start() {
        if (isEnable()) {
            // Removing a pending run first keeps repeated start calls from running two chains side
            // by side.
            mThreadHandler.removeCallbacks(mRecordRunnable);
            mThreadHandler.postDelayed(mRecordRunnable, SAMPLE_INTERVAL);
        }
    }

    public void markAsActiveUser() {
        if (isEnable()) {
            mThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    record(false, true);
                }
            });
        }
    }

    private synchronized void record(boolean isAlive, boolean isForeground) {
        String today = DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        // A missing preference gives a fresh Stat. A stored one from an earlier date is reported
        // and replaced, so each day is sent on the first record of a later day, not at midnight.
        Stat stat = getStat();
        if (stat == null) {
            stat = new Stat();
        } else {
            // report the previous day's stat once the date has changed
            if (!TextUtils.equals(today, stat.date)) {
                stat.report();
                LogUtil.logDebug(TAG, "report -> " + stat.toString());
                stat = new Stat();
            }
        }

        stat.date = today;
        if (isForeground) {
            stat.activeUser = true;
        }
        if (isAlive) {
            // An hour can fall in two sections because 6 to 18 overlaps the narrower ones. A
            // sample at hour 9 raises both 6 to 12 and 6 to 18.
            stat.addAliveCount();
            // add network available count
            if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                stat.addNetworkAvailableCount();
            }
        }

        saveStat(stat);
        LogUtil.logDebug(TAG, DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                + " -> " + stat.toString());
    }

    private Stat getStat() {
        String json = PreferenceUtil.getString(PREF_NAME, PREF_KEY_ENVIRONMENT, null);
        // An empty or absent preference means no day has been stored yet.
        return !TextUtils.isEmpty(json) ? new Gson().fromJson(json, Stat.class) : null;
    }

    private void saveStat(Stat stat) {
        PreferenceUtil.putString(PREF_NAME, PREF_KEY_ENVIRONMENT, stat == null ? null : new Gson().toJson(stat));
    }

    private static class Stat implements Serializable {

        /**
         * Four sections split the day into 0 to 5, 6 to 12, 13 to 18 and 19 to 23, and a fifth
         * spans the daytime hours 6 to 18. Both lists use the same ranges so that alive and
         * network rates line up.
         */
        public Stat() {
            aliveSections.add(new Section(0, 5));
            aliveSections.add(new Section(6, 12));
            aliveSections.add(new Section(13, 18));
            aliveSections.add(new Section(19, 23));
            aliveSections.add(new Section(6, 18));

            networkSections.add(new Section(0, 5));
            networkSections.add(new Section(6, 12));
            networkSections.add(new Section(13, 18));
            networkSections.add(new Section(19, 23));
            networkSections.add(new Section(6, 18));
        }

        public String date;
        /**
         * Set by markAsActiveUser and appended to every reported section event name.
         */
        public boolean activeUser;
        List<Section> aliveSections = new ArrayList<Section>();
        List<Section> networkSections = new ArrayList<Section>();

        public void addAliveCount() {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            for (Section section : aliveSections) {
                if (section.match(hour)) {
                    section.sampleCount++;
                }
            }
        }

        public void addNetworkAvailableCount() {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            for (Section section : networkSections) {
                if (section.match(hour)) {
                    section.sampleCount++;
                }
            }
        }

        public void report() {
            reportAlive();
            reportNetwork();
            reportActiveOrNot();
        }

        private void reportAlive() {
            for (Section section : aliveSections) {
                // Gives names such as alive_6_to_12_true. The rate is sent as a percentage, so a
                // getRate of 0.5 is sent as 50.
                String eventName = String.format(Locale.ENGLISH, "alive_%d_to_%d_%s",
                        section.startHour, section.endHour, activeUser);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("rate", String.valueOf(Math.round(section.getRate() * 100)));

                Tracker.getInstance().track(TRACK_EVENT_ID, eventName, params);
            }
        }

        private void reportNetwork() {
            for (Section section : networkSections) {
                String eventName = String.format(Locale.ENGLISH, "network_%d_to_%d_%s",
                        section.startHour, section.endHour, activeUser);
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("rate", String.valueOf(Math.round(section.getRate() * 100)));

                Tracker.getInstance().track(TRACK_EVENT_ID, eventName, params);
            }
        }

        private void reportActiveOrNot() {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Sent once per reported day as the text true or false.
            params.put("active", String.valueOf(activeUser));
            Tracker.getInstance().track(TRACK_EVENT_ID, "active_or_not", params);
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer("Stat{");
            sb.append("date='").append(date).append('\'');
            sb.append(", activeUser=").append(activeUser);
            sb.append(", aliveSections=").append(aliveSections);
            sb.append(", networkAvailableSections=").append(networkSections);
            sb.append('}');
            return sb.toString();
        }
    }

    private static class Section implements Serializable {
        public Section(int startHour, int endHour) {
            this.startHour = startHour;
            this.endHour = endHour;
        }

        public int startHour;
        public int endHour;
        public int sampleCount;

        public boolean match(int hour) {
            // Both ends are inclusive, matching HOUR_OF_DAY values 0 to 23.
            return hour >= startHour && hour <= endHour;
        }

        public float getRate() {
            // Divides by one sample per minute over the section's hours. 6 to 12 spans 7 hours, so
            // 420 samples give 1.0 and 210 give 0.5.
            return 1.0f * sampleCount / (60 * (endHour - startHour + 1));
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("Section{");
            sb.append("startHour=").append(startHour);
            sb.append(", endHour=").append(endHour);
            sb.append(", sampleCount=").append(sampleCount);
            sb.append('}');
            return sb.toString();
        }
    }
}
