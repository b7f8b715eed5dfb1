/*
 * Picks a filter once, at construction, from an online config value: either a whitelist or a
 * blacklist. For each event whose name the filter does not block, it builds an EventBean, logs it
 * and sends it as EventData. The filter choice is fixed for the object's lifetime, so a config
 * change only affects a newly built instance.
 */
package com.solnorix.eventreporter;

import com.solnorix.apponlineconfig.AppOnlineConfig;
import com.solnorix.eventreporter.bean.EventBean;
import com.solnorix.eventreporter.bean.EventData;
import com.solnorix.stat.EventTracker;
import com.solnorix.ulreporter.filter.BlackListFilter;
import com.solnorix.ulreporter.filter.EventFilter;
import com.solnorix.ulreporter.filter.WhiteListFilter;
import com.solnorix.utils.LogUtil;

import java.util.Map;

/**
 * 上报前过滤数据
 */
public class FilteredEventReporter implements EventTracker {

    // 默认使用白名单
    private static final int DEFAULT_CONFIG_TYPE = 2;
    private final EventFilter filter;

    public FilteredEventReporter() {
        int type = readConfigType();
        // Type 2, or a config value that cannot be parsed, selects the whitelist. Any other
        // number, such as 0 or 1, selects the blacklist.
        if (DEFAULT_CONFIG_TYPE == type) {
            filter = new WhiteListFilter("filter_event_white_list_param");
        } else {
            filter = new BlackListFilter("filter_event_black_list_param");
        }
    }

    @Override
    public void onEvent(String eventName, String eventTag, Map<String, Object> map) {
        if (!filter.isFiltered(eventName)) {
            EventBean bean = new EventBean();
            bean.eventName = eventName;
            bean.eventTag = eventTag;
            // The map is stored as given, not copied, and is null when the event came through the
            // two-argument report.
            bean.params = map;
            LogUtil.logDebug("LogReport", bean.toString());
            new EventData(bean).send();
        }
    }

    /**
     * 获取上报event配置类型，
     *
     * @return 2=白名单，其他为黑名单
     */
    private int readConfigType() {
        String value = AppOnlineConfig.getInstance().getConfig("use_event_reporter_config_type");
        int type;
        try {
            type = Integer.parseInt(value);
        } catch (Exception e) {
            LogUtil.logVerbose(e);
            type = DEFAULT_CONFIG_TYPE;
        }
        return type;
    }
}
