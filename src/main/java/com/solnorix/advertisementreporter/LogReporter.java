/*
 * Exposes ad reporting as the remote method "adReport" of a service named "LogReporter". The
 * method builds an AdvBean from an ad id and an event string, then passes it to AdReporter.report.
 */
package com.solnorix.advertisementreporter;

import com.solnorix.advertisementreporter.bean.AdvBean;
import com.solnorix.advertisementreporter.bean.AdvBean.EventType;
import com.solnorix.phantom.communication.PhantomService;
import com.solnorix.phantom.communication.RemoteMethod;

@PhantomService(name = "LogReporter", version = 1)
public class LogReporter {

    public LogReporter() {
    }

    @RemoteMethod(name = "adReport")
    public void adReport(String advId, String type) {
        AdvBean bean = new AdvBean();
        bean.advId = advId;

        // The type string must match an enum display string exactly, case included: "Click" and
        // "View" map to their events, and anything else, null included, gives EVENT_UNKNOWN.
        if (EventType.EVENT_CLICK.toString().equals(type)) {
            bean.eventType = EventType.EVENT_CLICK;

        } else if(EventType.EVENT_VIEW.toString().equals(type)) {
            bean.eventType = EventType.EVENT_VIEW;

        } else {
            bean.eventType = EventType.EVENT_UNKNOWN;
        }

        AdReporter.report(bean);
    }
}
