/*
 * Mutable holder for one ad event: an ad id defaulting to "-1", an event type defaulting to
 * EVENT_UNKNOWN, and a resolution that AdReporter fills in.
 */
package com.solnorix.advertisementreporter.bean;

public class AdvBean {
    //adv_id
    public String advId = "-1";

    //type
    public enum EventType {
        EVENT_CLICK("Click"),
        EVENT_VIEW("View"),
        EVENT_UNKNOWN("unknown");

        private String mType;

        EventType(String type) {
            mType = type;
        }

        /**
         * The display string is what LogReporter matches against and what AdvData writes as
         * "type".
         */
        @Override
        public String toString() {
            return mType;
        }
    }

    public EventType eventType = EventType.EVENT_UNKNOWN;
    public String resolution;


}
