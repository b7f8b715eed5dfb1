// Stand-in for the combo plugin's combo detail screen (see PluginStandInActivity).
package com.solnorix.phantom.plugin.combobusiness.activity;

import com.solnorix.phantom.plugin.PluginStandInActivity;

public class PackagedProductDetailActivity extends PluginStandInActivity {
}
