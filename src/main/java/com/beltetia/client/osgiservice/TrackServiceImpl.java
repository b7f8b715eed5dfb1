/*
 * Forwards tracking events from the host service bus to one or both reporters. Action 0 sends to
 * both, action 6 only to EventReporter and action 7 only to Tracker; other actions get
 * operation-not-found. trackEvent parses the JSON data and builds an optional string map of
 * values. It returns an OK response after the reporting calls are made.
 */
package com.beltetia.client.osgiservice;

import com.solnorix.track.Tracker;
import com.solnorix.eventreporter.EventReporter;
import com.solnorix.host.HostService;
import com.solnorix.host.impl.HostServiceImpl;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackServiceImpl implements HostService.TrackService, HostServiceImpl.Service {

    /**
     * These are bit flags, and TRACKER_TYPE_BOTH_OF_THEM is their OR (1 | 2 = 3). trackEvent
     * matches each value exactly rather than testing bits.
     */
    private static final int TRACKER_TYPE_ONLY_BI = 1;
    private static final int TRACKER_TYPE_ONLY_TALKING_DATA = 1 << 1;
    private static final int TRACKER_TYPE_BOTH_OF_THEM = TRACKER_TYPE_ONLY_BI | TRACKER_TYPE_ONLY_TALKING_DATA;

    @Override
    public String call(int action, String data, HostService.Callback callback) throws Exception {
        switch (action) {
            case 0: {
                return trackEvent(data, TRACKER_TYPE_BOTH_OF_THEM);
            }
            case 6: {
                return trackEvent(data, TRACKER_TYPE_ONLY_BI);
            }
            case 7: {
                return trackEvent(data, TRACKER_TYPE_ONLY_TALKING_DATA);
            }
            default:
                return HostServiceImpl.responseErrorOperationNotFound("TrackService", action);
        }
    }

    private String trackEvent(String param, int trackerType) throws JSONException {
        JSONObject object = new JSONObject(param);
        // eventId and label are required. If either is missing, getString throws JSONException,
        // and call passes it on to its own caller instead of returning an error response.
        String eventId = object.getString("eventId");
        String label = object.getString("label");
        HashMap<String, Object> values = null;
        JSONObject valuesJsonObject = object.optJSONObject("values");
        if (valuesJsonObject != null) {
            values = new HashMap<>();
            Iterator<String> iterator = valuesJsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Values are stored as strings, so {"count":3} is reported as "3". Without a
                // values object, the map stays null and null is passed to the reporters.
                values.put(key, valuesJsonObject.getString(key));
            }
        }

        if (trackerType == TRACKER_TYPE_ONLY_BI) {
            EventReporter.getInstance().report(eventId, label, values);
        } else if (trackerType == TRACKER_TYPE_ONLY_TALKING_DATA) {
            Tracker.getInstance().report(eventId, label, values);
        } else if (trackerType == TRACKER_TYPE_BOTH_OF_THEM) {
            Tracker.getInstance().report(eventId, label, values);
            EventReporter.getInstance().report(eventId, label, values);
        }

        return HostServiceImpl.responseOkWithEmptyData();
    }
}
