// Stand-in for the TalkingData analytics client (com.tendcloud.tenddata.TCAgent): events go to the log.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {

    public static void onEvent(Context context, String eventId, String label, Map<String, Object> params) {
        Log.i("TCAgent", "event " + eventId + ", label " + label + ", params " + params);
    }
}
