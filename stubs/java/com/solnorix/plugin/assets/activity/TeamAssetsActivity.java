// Stand-in for the assets plugin's team assets screen (see PluginStandInActivity).
package com.solnorix.plugin.assets.activity;

import com.solnorix.phantom.plugin.PluginStandInActivity;

public class TeamAssetsActivity extends PluginStandInActivity {
}
