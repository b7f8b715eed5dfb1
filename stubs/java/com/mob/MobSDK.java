// Stand-in for the Mob SDK entry point (com.mob.MobSDK) of the ShareSDK sharing service.
package com.mob;

import android.content.Context;
import android.util.Log;

public class MobSDK {

    public static void init(Context context, String appKey, String appSecret) {
        Log.d("MobSDK", "init, app key " + appKey);
    }
}
