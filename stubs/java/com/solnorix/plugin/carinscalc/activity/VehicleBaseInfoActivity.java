// Stand-in for the car-insurance calculator plugin's vehicle info screen (see PluginStandInActivity).
package com.solnorix.plugin.carinscalc.activity;

import com.solnorix.phantom.plugin.PluginStandInActivity;

public class VehicleBaseInfoActivity extends PluginStandInActivity {
}
