/*
 * Deprecated static shortcut that hands an EventBean to the EventReporter singleton.
 */
package com.solnorix.eventreporter;

import com.solnorix.eventreporter.bean.EventBean;

/**
 * 上报事件，该用法应该被废弃
 */
public final class LegacyReporter {

    @Deprecated
    public static void reportEvent(EventBean eventBean) {
        EventReporter.getInstance().report(eventBean);
    }

}
