/*
 * Reads a feature switch from online config, using the given default switch's value as fallback,
 * and reports whether the result equals the ON value.
 */
package com.beltetia.client.activity.agent_information;

import com.solnorix.apponlineconfig.AppOnlineConfig;

public final class AgentSwitchUtils {
    public static boolean isSwitchOn(String key, Switch defaultSwitch) {
        String value = AppOnlineConfig.getInstance().getValue(key, defaultSwitch.mSwitchValue);
        return Switch.ON.mSwitchValue.equals(value);
    }
}
