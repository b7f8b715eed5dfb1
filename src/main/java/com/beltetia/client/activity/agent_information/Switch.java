/*
 * Maps ON to the string "1" and OFF to "0" through mSwitchValue.
 */
package com.beltetia.client.activity.agent_information;

public enum Switch {

    ON("1"),
    OFF("0");

    public final String mSwitchValue;

    Switch(String switchValue) {
        mSwitchValue = switchValue;
    }
}
