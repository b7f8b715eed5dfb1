// Stand-in for the JPush push service client (cn.jpush.android.api.JPushInterface). There is no
// push service here: messages reach the app's receiver as intents with the actions and extras below.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;

public class JPushInterface {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    /** System property that sets the registration id; otherwise one is made once and stored. */
    public static final String PROPERTY_REGISTRATION_ID = "jpush.registration.id";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only logs in debug mode, whereas JPush's init starts its push service.
     */
    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init, registration id " + getRegistrationID(context));
        }
    }

    /**
     * The id comes from the system property or is made locally and stored, while JPush's id is
     * assigned by its server and is empty before registration.
     */
    public static synchronized String getRegistrationID(Context context) {
        String configured = System.getProperty(PROPERTY_REGISTRATION_ID);
        if (configured != null && configured.length() > 0) {
            return configured;
        }
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            byte[] bytes = new byte[8];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            id = sb.toString();
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    public static void onResume(Activity activity) {
        if (debugMode) {
            Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
        }
    }

    public static void onPause(Activity activity) {
        if (debugMode) {
            Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
        }
    }
}
