// Stand-in for the assets plugin's employee assets screen (see PluginStandInActivity).
package com.solnorix.plugin.assets.activity;

import com.solnorix.phantom.plugin.PluginStandInActivity;

public class EmployeeAssetsActivity extends PluginStandInActivity {
}
