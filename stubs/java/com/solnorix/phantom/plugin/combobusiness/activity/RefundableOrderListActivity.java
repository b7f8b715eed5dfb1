// Stand-in for the combo plugin's refundable combo list screen (see PluginStandInActivity).
package com.solnorix.phantom.plugin.combobusiness.activity;

import com.solnorix.phantom.plugin.PluginStandInActivity;

public class RefundableOrderListActivity extends PluginStandInActivity {
}
