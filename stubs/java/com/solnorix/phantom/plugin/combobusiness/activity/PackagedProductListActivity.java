// Stand-in for the combo plugin's combo list screen (see PluginStandInActivity).
package com.solnorix.phantom.plugin.combobusiness.activity;

import com.solnorix.phantom.plugin.PluginStandInActivity;

public class PackagedProductListActivity extends PluginStandInActivity {
}
