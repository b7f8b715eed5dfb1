/*
 * Times nested launch stages, called anchors, and reports their durations with hardware info once
 * the outermost anchor ends. Each start credits the time since lastStart to the open anchor below
 * it, then pushes the new anchor onto an AnchorQueue. Each end must match the top anchor. Its
 * accumulated time is popped into anchorDurations and also added to its parent, so a parent's
 * total includes its children. When the queue empties, a report is posted to the AppLooperProvider
 * looper and lastStart becomes -1, which blocks further end calls until the next start. An end
 * that does not match the top anchor clears the queue without recording anything.
 */
package com.solnorix.eventreporter.launch;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.solnorix.eventreporter.LegacyReporter;
import com.solnorix.eventreporter.bean.EventBean;
import com.solnorix.model.JsonConverter;
import com.solnorix.thread.AppLooperProvider;
import com.solnorix.utils.AppContext;
import com.solnorix.utils.LogUtil;
import com.solnorix.utils.collections.CollectionUtils;
import com.solnorix.utils.io.PreferenceUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 启动app，统计从启动起，到执行权或者关闭为止App运行总时长。
 * 主要包括：当前机型的环境参数，app内部各个环节耗时，app耗时。
 * 上报时机：以appLaunch结束时为上报时机。
 * <p>
 * 附带说明：
 * 1 在应用即将关闭时，如果计时器监测到队列中还有未结束的环节，无论如何，都不进行上报。
 * 2 在计时中进行上报操作后，会彻底清除计时器，需要重新计时。
 * 3 需要预估打点中开始与结束会出现的像是死循环样子的结构，避免这种情况出现。
 */
class LaunchTimer {
    private final AnchorQueue anchors;
    private final Map<String, Long> anchorDurations;
    private long lastStart;

    static class LaunchTimerHolder {
        static final LaunchTimer instance = new LaunchTimer();
    }

    private LaunchTimer() {
        anchors = new AnchorQueue();
        anchorDurations = new HashMap<>();
        lastStart = 0;
    }

    public static LaunchTimer getInstance() {
        return LaunchTimerHolder.instance;
    }

    public void start(String anchor) {
      long current = SystemClock.elapsedRealtime();
        if (!TextUtils.isEmpty(anchor)) {
            // A running parent is credited with its own time up to this child's start, so the
            // child's time is not counted twice.
            if (anchors.size() > 0) {
                anchors.addToTop(current - lastStart);
            }
          lastStart = current;
            // Clears the queue if its list and map have fallen out of step, so the new anchor
            // begins a clean stack.
            resetIfNeeded();
            anchors.push(anchor);
            Log.d("AnchorRunning", "produce start -> " + anchor + current);
        }
    }

    public void end(String anchor) {
      long current = SystemClock.elapsedRealtime();
      // A lastStart of -1 means the outermost anchor has already ended and been reported, so stray
      // ends are ignored until a new start.
      if (!TextUtils.isEmpty(anchor) && lastStart != -1) {
            Log.d("AnchorRunning", "produce end -> " + anchor + current);
            resetIfNeeded();
            if (anchors.size() > 0) {
                if (!anchor.equalsIgnoreCase(anchors.peek())) {
                    // An end that does not match the innermost open anchor discards every open
                    // anchor, and none of them is recorded.
                    anchors.clear();
                } else {
                  // Example: appLaunch starts at 1000, and init starts at 1200, giving appLaunch
                  // 200. init ends at 1500: its 300 is recorded, appLaunch rises to 500 and
                  // lastStart becomes 1500. Ending appLaunch at 1600 adds 100 and records 600.
                  long duration = current - lastStart;
                    anchors.addToTop(duration);
                  duration = anchors.pop();
                    recordDuration(anchor, duration);
                    if (anchors.size() == 0) {
                        // The report runs later on the AppLooperProvider looper, not inside this
                        // call.
                        Handler handler = new Handler(AppLooperProvider.getInstance().getLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                report();
                            }
                        });
                        lastStart = -1;
                    } else {
                        // The child's full total goes to the parent, and the parent's own time
                        // restarts from now.
                        anchors.addToTop(duration);
                        lastStart = current;
                    }
                }
            }
        }
    }


    private void recordDuration(String key, long value) {
        // An anchor name timed again before the report overwrites its earlier duration.
        anchorDurations.put(key, value);
    }

    private void resetIfNeeded() {
        // size() is negative only when the queue's list and map disagree.
        if (anchors.size() < 0) {
            anchors.clear();
        }
    }

    /**
     * 上报事件
     */
    void report() {
        EventBean eventBean = buildEvent();
        if (null != eventBean) {
            LegacyReporter.reportEvent(eventBean);
        }
    }

    /**
     * 构建上报事件数据
     *
     * @return 上报的事件，空的将返回null
     */
    private EventBean buildEvent() {
        HashMap<String, Object> data = getHardwareInfo();
        EventBean eventBean = new EventBean();
        eventBean.eventName = "event_launch_spend";
        eventBean.eventTag = "timing";
        eventBean.params = new HashMap<>();
        eventBean.params.putAll(data);
        // Hardware info alone is never reported; with no anchor durations recorded, the event is
        // dropped and null is returned.
        if (CollectionUtils.isEmpty(anchorDurations)) {
            eventBean = null;
        } else {
            eventBean.params.putAll(anchorDurations);
            LogUtil.logDebug("TimingManager", String.format("anchors is -> %s ", JsonConverter.getInstance()
                    .toJson(anchorDurations)));
            // Clearing after copying means each duration is reported once, and a second report
            // with no new anchors sends nothing.
            anchorDurations.clear();
            LogUtil.logDebug("LaunchData", String.format("reporter data is -> %s", JsonConverter.getInstance()
                    .toJson(eventBean)));
        }
        return eventBean;
    }

    /**
     * Uses the hardware info cached in preferences when its JSON parses to at least four entries,
     * the number of keys written below. Otherwise it reads the hardware afresh and caches the
     * result as JSON.
     */
    private HashMap<String, Object> getHardwareInfo() {
        // 读取硬件信息
        String previous = readCachedHardwareInfo();
        LogUtil.logDebug("LaunchData", String.format("get hardware info from cache ,data is -> %s", previous));
        HashMap<String, Object> data = null;
        if (!TextUtils.isEmpty(previous)) {
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            data = (HashMap<String, Object>) JsonConverter.getInstance().fromJson(previous, type);
            // Fewer than four entries, or JSON that does not parse, leads to a fresh read.
            if (data != null && data.size() >= 4) {
                return data;
            }
        }

        data = new HashMap<>();
        String freq = HardwareInfoReader.getCpuFrequency();
        String model = HardwareInfoReader.getCpuModel();
        int coreNum = HardwareInfoReader.getCpuCores();
        String ramSize = HardwareInfoReader.getRamSize();
        data.put("CPU_freq", freq);
        data.put("CPU_model", model);
        data.put("CPU_cores", coreNum);
        data.put("RAM", ramSize);
        cacheHardwareInfo(JsonConverter.getInstance().toJson(data));
        return data;
    }

    /**
     * 缓存硬件信息
     *
     * @param data 硬件信息的json数据
     */
    private void cacheHardwareInfo(String data) {
        LogUtil.logDebug("LaunchData", String.format("cache hardware info, data is -> %s",
                data));
        PreferenceUtils.open(AppContext.getContext(), "hardware_info_file").putString("hardware_info_key", data);
    }

    /**
     * 读取缓存的硬件信息
     *
     * @return 空或者json数据
     */
    private String readCachedHardwareInfo() {
        // Returns null when nothing has been cached yet.
        return PreferenceUtils.open(AppContext.getContext(), "hardware_info_file").getString("hardware_info_key",
                null);
    }
}
